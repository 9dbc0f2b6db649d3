package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.sistema.Tabelas;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** Last sync time of each table, keyed by the table's SYS_DB name. */
public class TabelasDB extends DatabaseHandler {

	public TabelasDB(Context context) {
		super(context, SYS_DB.TABELAS);
	}

	@Override
	protected String getChave() {
		return "TABELA";
	}

	/** The table's record; a table never synced gets one without a time, which asks for everything. */
	public Object get(String tabela) {
		Object registro = primeiro(" WHERE TABELAS.TABELA=?", tabela);
		return registro != null ? registro : new Tabelas(tabela, null);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Tabelas tabelas = (Tabelas) objeto;
		ContentValues v = new ContentValues();
		v.put("TABELA", tabelas.getTabela());
		putData(v, "ATUALIZACAO", tabelas.getAtualizacao());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		return new Tabelas(str(c, "TABELA"), data(c, "ATUALIZACAO"));
	}
}
