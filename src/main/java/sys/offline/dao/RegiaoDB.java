/*
 * Stores regions locally: getValues gives the ID and DESCRICAO columns that gravar writes, and
 * getObjeto rebuilds a Regiao from those same two columns for each row that get, getLista and
 * consultar read.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.regiao.Regiao;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class RegiaoDB extends DatabaseHandler {

	public RegiaoDB(Context context) {
		super(context, SYS_DB.REGIAO);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Regiao regiao = (Regiao) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", regiao.getId());
		v.put("DESCRICAO", regiao.getDescricao());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		return new Regiao(inteiro(c, "ID"), str(c, "DESCRICAO"));
	}
}
