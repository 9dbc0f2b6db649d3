/*
 * Stores price tables locally, writing and reading the same four columns, so a record saved by
 * gravar comes back whole from get or getLista.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.tabelaPreco.TabelaPreco;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class TabelaPrecoDB extends DatabaseHandler {

	public TabelaPrecoDB(Context context) {
		super(context, SYS_DB.TABELA_PRECO);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		TabelaPreco tabelaPreco = (TabelaPreco) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", tabelaPreco.getId());
		v.put("SEQ", tabelaPreco.getSeq());
		v.put("DESCRICAO", tabelaPreco.getDescricao());
		v.put("ATIVO", tabelaPreco.getAtivo());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		// The ID goes to the constructor and the other fields are set afterwards, each column
		// found by name, so a renamed column makes getColumnIndexOrThrow throw
		// IllegalArgumentException.
		TabelaPreco tabelaPreco = new TabelaPreco(inteiro(c, "ID"));
		tabelaPreco.setSeq(inteiro(c, "SEQ"));
		tabelaPreco.setDescricao(str(c, "DESCRICAO"));
		tabelaPreco.setAtivo(inteiro(c, "ATIVO"));
		return tabelaPreco;
	}
}
