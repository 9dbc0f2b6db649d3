/*
 * Stores each company's default sales-document settings in PARAM_DAV, one row per company.
 * getChave names ID_EMPRESA as the key column the inherited handler uses for this table. getValues
 * and getObjeto map the company id and the default price table, payment type and payment condition
 * ids to and from that row.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.parametros.ParamDAV;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** One record per company, read by the company id. */
public class ParamDAVDB extends DatabaseHandler {

	public ParamDAVDB(Context context) {
		super(context, SYS_DB.PARAM_DAV);
	}

	@Override
	protected String getChave() {
		return "ID_EMPRESA";
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ParamDAV param = (ParamDAV) objeto;
		ContentValues v = new ContentValues();
		v.put("ID_EMPRESA", param.getIdEmpresa());
		v.put("ID_TAB_PRECO", param.getIdTabPreco());
		v.put("ID_TIPO_PAGTO", param.getIdTipoPagto());
		v.put("ID_COND_PAGTO", param.getIdCondPagto());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ParamDAV param = new ParamDAV();
		param.setIdEmpresa(inteiro(c, "ID_EMPRESA"));
		param.setIdTabPreco(inteiro(c, "ID_TAB_PRECO"));
		param.setIdTipoPagto(inteiro(c, "ID_TIPO_PAGTO"));
		param.setIdCondPagto(inteiro(c, "ID_COND_PAGTO"));
		return param;
	}
}
