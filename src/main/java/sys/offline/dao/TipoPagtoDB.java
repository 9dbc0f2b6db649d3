/*
 * Stores payment types locally; getValues and getObjeto map the same ID and DESCRICAO columns, so
 * what gravar writes reads back through get and getLista.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.tipoPagamento.TipoPagamento;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class TipoPagtoDB extends DatabaseHandler {

	public TipoPagtoDB(Context context) {
		super(context, SYS_DB.TIPO_PAGTO);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		TipoPagamento tipoPagto = (TipoPagamento) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", tipoPagto.getId());
		v.put("DESCRICAO", tipoPagto.getDescricao());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		// Each call makes a new object, so every row that listar reads yields its own instance.
		TipoPagamento tipoPagto = new TipoPagamento();
		tipoPagto.setId(inteiro(c, "ID"));
		tipoPagto.setDescricao(str(c, "DESCRICAO"));
		return tipoPagto;
	}
}
