/*
 * Stores each company's general settings in PARAM_GERAL, one row per company, with ID_EMPRESA
 * named through getChave as the key column for the inherited handler. The two option flags go into
 * the table and come back as plain ints; no other value is written.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.parametros.ParamGeral;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** One record per company, read by the company id. */
public class ParamGeralDB extends DatabaseHandler {

	public ParamGeralDB(Context context) {
		super(context, SYS_DB.PARAM_GERAL);
	}

	@Override
	protected String getChave() {
		return "ID_EMPRESA";
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ParamGeral param = (ParamGeral) objeto;
		ContentValues v = new ContentValues();
		v.put("ID_EMPRESA", param.getIdEmpresa());
		// The options are stored as ints exactly as the getters return them, and getObjeto reads
		// them back with inteiro.
		v.put("EXIBIR_INFO_CLI_POS_INDICAR", param.getExibirInfoCliPosIndicar());
		v.put("HAB_ALTERAR_PRECO_VENDA", param.getHabAlterarPrecoVenda());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ParamGeral param = new ParamGeral();
		param.setIdEmpresa(inteiro(c, "ID_EMPRESA"));
		param.setExibirInfoCliPosIndicar(inteiro(c, "EXIBIR_INFO_CLI_POS_INDICAR"));
		param.setHabAlterarPrecoVenda(inteiro(c, "HAB_ALTERAR_PRECO_VENDA"));
		return param;
	}
}
