package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.municipio.Municipio;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;
import sys.util.texto.Texto;

public class MunicipioDB extends DatabaseHandler {

	public MunicipioDB(Context context) {
		super(context, SYS_DB.MUNICIPIO);
	}

	/** City of a record read with the join below (the record's ID_MUNICIPIO and the city as M). */
	static final String COLUNAS = "M.NOME AS MUN_NOME, M.UF AS MUN_UF, M.COD_IBGE AS MUN_COD_IBGE";

	static String join(String alias) {
		return " LEFT JOIN MUNICIPIO M ON M.ID = " + alias + ".ID_MUNICIPIO";
	}

	static Municipio getJoin(Cursor c) {
		return new Municipio(inteiro(c, "ID_MUNICIPIO"), str(c, "MUN_NOME"), str(c, "MUN_UF"), inteiro(c, "MUN_COD_IBGE"));
	}

	/**
	 * Id of the city with this name and UF, 0 when there is none. Case and accents are ignored: the
	 * CEP service gives "São Paulo", GPSActivity "Sao Paulo".
	 */
	public int getCodMun(String nome, String uf) {
		String chave = Texto.trocarCaracteresAcentuados(nome);
		for (Object o : consultar(" WHERE UF=? COLLATE NOCASE", uf)) {
			Municipio municipio = (Municipio) o;
			if (Texto.trocarCaracteresAcentuados(municipio.getNome()).equalsIgnoreCase(chave))
				return municipio.getId();
		}
		return 0;
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Municipio municipio = (Municipio) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", municipio.getId());
		v.put("NOME", municipio.getNome());
		v.put("UF", municipio.getUf());
		v.put("COD_IBGE", municipio.getCodIBGE());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		return new Municipio(inteiro(c, "ID"), str(c, "NOME"), str(c, "UF"), inteiro(c, "COD_IBGE"));
	}
}
