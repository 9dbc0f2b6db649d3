/*
 * Stores companies in EMPRESA and reads them back together with their city. Reads go through
 * getSelect, which joins MUNICIPIO as M so that getObjeto can rebuild the Municipio from the
 * joined columns; writes keep only ID_MUNICIPIO. buscar filters with alias E, which has to match
 * both getAlias and the alias in the select.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.empresa.Empresa;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** Companies; the city is kept by id and read back from MUNICIPIO. */
public class EmpresaDB extends DatabaseHandler {

	public EmpresaDB(Context context) {
		super(context, SYS_DB.EMPRESA);
	}

	public Empresa buscar(String cnpj) {
		return (Empresa) primeiro(" WHERE E.CNPJ=?", cnpj);
	}

	@Override
	protected String getAlias() {
		return "E";
	}

	@Override
	protected String getSelect() {
		// With join("E") the text ends in " LEFT JOIN MUNICIPIO M ON M.ID = E.ID_MUNICIPIO".
		// Because the join is a LEFT JOIN, a company whose city id matches no city is still
		// returned.
		return "SELECT E.*, " + MunicipioDB.COLUNAS + " FROM EMPRESA E" + MunicipioDB.join("E");
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Empresa empresa = (Empresa) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", empresa.getId());
		v.put("NOME_RAZAO", empresa.getNomeRazao());
		v.put("NOME_FANT", empresa.getNomeFant());
		v.put("CNPJ", empresa.getCnpj());
		v.put("IE", empresa.getIe());
		putData(v, "DATA_CADASTRO", empresa.getDataCadastro());
		v.put("TELEFONE", empresa.getTelefone());
		v.put("CELULAR", empresa.getCelular());
		v.put("FAX", empresa.getFax());
		v.put("EMAIL", empresa.getEmail());
		v.put("HOME_PAGE", empresa.getHomePage());
		v.put("ENDERECO", empresa.getEndereco());
		v.put("BAIRRO", empresa.getBairro());
		v.put("CEP", empresa.getCep());
		// getMunicipio() must not be null here, or this throws NullPointerException; only the
		// city's id is stored.
		v.put("ID_MUNICIPIO", empresa.getMunicipio().getId());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		Empresa empresa = new Empresa();
		empresa.setId(inteiro(c, "ID"));
		empresa.setNomeRazao(str(c, "NOME_RAZAO"));
		empresa.setNomeFant(str(c, "NOME_FANT"));
		empresa.setCnpj(str(c, "CNPJ"));
		empresa.setIe(str(c, "IE"));
		empresa.setDataCadastro(data(c, "DATA_CADASTRO"));
		empresa.setTelefone(str(c, "TELEFONE"));
		empresa.setCelular(str(c, "CELULAR"));
		empresa.setFax(str(c, "FAX"));
		empresa.setEmail(str(c, "EMAIL"));
		empresa.setHomePage(str(c, "HOME_PAGE"));
		empresa.setEndereco(str(c, "ENDERECO"));
		empresa.setBairro(str(c, "BAIRRO"));
		empresa.setCep(str(c, "CEP"));
		// ID_MUNICIPIO comes from E.* and the MUN_ columns come from MunicipioDB.COLUNAS in the
		// select, so both have to be present in every query that builds an Empresa.
		empresa.setMunicipio(MunicipioDB.getJoin(c));
		return empresa;
	}
}
