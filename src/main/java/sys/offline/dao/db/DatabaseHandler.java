package sys.offline.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base of every local table. All handlers share one database file and one open connection; each
 * handler holds a reference to it from its first use until close(), and the connection is closed
 * when the last reference is released. A handler created as {@code new DatabaseHandler(context,
 * tabela) {}} serves the table-wide operations (deletarTodos, getQtdRegistros, generateID).
 */
public abstract class DatabaseHandler {

	private static final String NOME_BANCO = "syspedido.db";
	private static final int VERSAO = 1;

	/** Nested records kept as JSON text; dates with a fixed pattern so they read back. */
	protected static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();

	private static Banco banco = null;
	private static int referencias = 0;

	protected final Context context;
	protected final SYS_DB tabela;
	private Banco conexao = null;

	private static class Banco extends SQLiteOpenHelper {

		private final Context app;

		Banco(Context app) {
			super(app, NOME_BANCO, null, VERSAO);
			this.app = app;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (SYS_DB t : SYS_DB.values()) {
				db.execSQL(t.getCreate());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (SYS_DB t : SYS_DB.values()) {
				db.execSQL("DROP TABLE IF EXISTS " + t);
			}
			onCreate(db);
		}
	}

	public DatabaseHandler(Context context, SYS_DB tabela) {
		this.context = context;
		this.tabela = tabela;
	}

	/**
	 * The open database. A new application context (a new process or test) gets a new helper, the
	 * old one being closed first.
	 */
	protected SQLiteDatabase getDB() {
		synchronized (DatabaseHandler.class) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			if (banco == null || banco.app != app) {
				if (banco != null) {
					banco.close();
				}
				banco = new Banco(app);
				referencias = 0;
			}
			if (conexao != banco) {
				conexao = banco;
				referencias++;
			}
			return banco.getWritableDatabase();
		}
	}

	/** Releases this handler's reference; may be called any number of times. */
	public void close() {
		synchronized (DatabaseHandler.class) {
			if (conexao != null && conexao == banco && --referencias == 0) {
				banco.close();
			}
			conexao = null;
		}
	}

	/** Alias of the main table in getSelect(). */
	protected String getAlias() {
		return tabela.toString();
	}

	/** Key column of get(int). */
	protected String getChave() {
		return "ID";
	}

	/** Select used by get, getLista and consultar; subclasses add the joins they read. */
	protected String getSelect() {
		return "SELECT * FROM " + tabela + " " + getAlias();
	}

	/** Columns of one record. */
	protected ContentValues getValues(Object objeto) {
		throw new UnsupportedOperationException("Tabela " + tabela + " sem mapeamento de gravação.");
	}

	/** Record at the cursor's current row. */
	protected Object getObjeto(Cursor c) {
		throw new UnsupportedOperationException("Tabela " + tabela + " sem mapeamento de leitura.");
	}

	/** Inserts the record, or replaces the one with the same key. */
	public boolean gravar(Object objeto) {
		return getDB().insertWithOnConflict(tabela.toString(), null, getValues(objeto), SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * Same write as gravar(objeto). The connection is opened on demand whatever abrir says; with
	 * fechar this handler is closed after the write.
	 */
	public boolean gravar(Object objeto, boolean abrir, boolean fechar) {
		try {
			return gravar(objeto);
		} finally {
			if (fechar) {
				close();
			}
		}
	}

	public Object get(int id) {
		return primeiro(" WHERE " + getAlias() + "." + getChave() + "=?", id);
	}

	public ArrayList<Object> getLista() {
		return consultar(" ORDER BY " + getAlias() + "." + getChave());
	}

	/** Records of getSelect() plus the given WHERE / ORDER BY text, with its ? values. */
	protected ArrayList<Object> consultar(String filtro, Object... args) {
		return listar(getSelect() + filtro, args);
	}

	/** Records of a whole query, read by getObjeto. */
	protected ArrayList<Object> listar(String sql, Object... args) {
		ArrayList<Object> lista = new ArrayList<Object>();
		Cursor c = getDB().rawQuery(sql, texto(args));
		try {
			while (c.moveToNext()) {
				lista.add(getObjeto(c));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	protected Object primeiro(String filtro, Object... args) {
		ArrayList<Object> lista = consultar(filtro + " LIMIT 1", args);
		return lista.isEmpty() ? null : lista.get(0);
	}

	/** First column of the first row of a query, 0 when there is none. */
	protected double valor(String sql, Object... args) {
		Cursor c = getDB().rawQuery(sql, texto(args));
		try {
			return c.moveToFirst() ? c.getDouble(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Values of the first column of a query, as text. */
	protected ArrayList<String> coluna(String sql, Object... args) {
		ArrayList<String> lista = new ArrayList<String>();
		Cursor c = getDB().rawQuery(sql, texto(args));
		try {
			while (c.moveToNext()) {
				lista.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/** Sets one column of the record with this key. */
	protected void atualizar(int id, String coluna, int valor) {
		ContentValues v = new ContentValues();
		v.put(coluna, valor);
		getDB().update(tabela.toString(), v, getChave() + "=?", new String[] { String.valueOf(id) });
	}

	public void deletarTodos() {
		getDB().delete(tabela.toString(), null, null);
	}

	public int getQtdRegistros() {
		return (int) valor("SELECT COUNT(*) FROM " + tabela);
	}

	public int generateID() {
		return (int) valor("SELECT IFNULL(MAX(ID), 0) + 1 FROM " + tabela);
	}

	private static String[] texto(Object[] args) {
		String[] texto = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			texto[i] = String.valueOf(args[i]);
		}
		return texto;
	}

	protected static String str(Cursor c, String coluna) {
		return c.getString(c.getColumnIndexOrThrow(coluna));
	}

	protected static int inteiro(Cursor c, String coluna) {
		return c.getInt(c.getColumnIndexOrThrow(coluna));
	}

	protected static double dbl(Cursor c, String coluna) {
		return c.getDouble(c.getColumnIndexOrThrow(coluna));
	}

	/** Dates are stored as milliseconds. */
	protected static Timestamp data(Cursor c, String coluna) {
		int i = c.getColumnIndexOrThrow(coluna);
		return c.isNull(i) ? null : new Timestamp(c.getLong(i));
	}

	protected static void putData(ContentValues v, String coluna, Date data) {
		if (data == null) {
			v.putNull(coluna);
		} else {
			v.put(coluna, data.getTime());
		}
	}

	protected static <T> T json(Cursor c, String coluna, Class<T> classe) {
		return GSON.fromJson(str(c, coluna), classe);
	}
}
