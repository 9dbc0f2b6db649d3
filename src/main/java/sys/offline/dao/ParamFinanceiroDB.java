/*
 * Keeps one PARAM_FINANCEIRO row per company, keyed by ID_EMPRESA through getChave. Only the
 * company id is written and read here, so no other field of ParamFinanceiro passes through this
 * table.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.parametros.ParamFinanceiro;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** One record per company, read by the company id. */
public class ParamFinanceiroDB extends DatabaseHandler {

	public ParamFinanceiroDB(Context context) {
		super(context, SYS_DB.PARAM_FINANCEIRO);
	}

	@Override
	protected String getChave() {
		return "ID_EMPRESA";
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ContentValues v = new ContentValues();
		// The cast requires a ParamFinanceiro; any other object throws ClassCastException.
		v.put("ID_EMPRESA", ((ParamFinanceiro) objeto).getIdEmpresa());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ParamFinanceiro param = new ParamFinanceiro();
		param.setIdEmpresa(inteiro(c, "ID_EMPRESA"));
		return param;
	}
}
