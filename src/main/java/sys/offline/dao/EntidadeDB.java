/*
 * Base for the entity tables that share one column layout. Each subclass passes its SYS_DB table
 * to the constructor, and getSelect builds every read on that tabela under alias E. The select
 * joins REGIAO as R for the region description and MUNICIPIO as M for the city. getValues writes
 * only the region and city ids, and getObjeto rebuilds Regiao and Municipio from the joined
 * columns. Filters written by subclasses, such as " WHERE E.SITUACAO=?" or "R.DESCRICAO=?", depend
 * on these aliases.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.entidade.ViewEntidade;
import model.business.regiao.Regiao;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/**
 * The entity tables (clients, sellers, carriers) share one layout. Region and city are kept by id
 * and read back from REGIAO and MUNICIPIO.
 */
public abstract class EntidadeDB extends DatabaseHandler {

	/**
	 * tabela picks which table the shared select and the writes use, so one layout serves every
	 * subclass.
	 */
	public EntidadeDB(Context context, SYS_DB tabela) {
		super(context, tabela);
	}

	/** The entity with this CPF/CNPJ, written as stored. */
	public ViewEntidade buscar(String cpfCnpj) {
		return (ViewEntidade) primeiro(" WHERE E.CPF_CNPJ=?", cpfCnpj);
	}

	@Override
	protected String getAlias() {
		return "E";
	}

	@Override
	protected String getSelect() {
		// The region description is aliased to REG_DESCRICAO so getObjeto can read it apart from
		// the E.* columns. The LEFT JOINs keep an entity whose region or city row is missing; the
		// region is then rebuilt from its id with whatever the null description reads as.
		return "SELECT E.*, R.DESCRICAO AS REG_DESCRICAO, " + MunicipioDB.COLUNAS + " FROM " + tabela
				+ " E LEFT JOIN REGIAO R ON R.ID = E.ID_REGIAO" + MunicipioDB.join("E");
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ViewEntidade e = (ViewEntidade) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", e.getId());
		putData(v, "DT_CAD", e.getDtCad());
		putData(v, "DT_ATUALIZACAO", e.getDtAtualizacao());
		v.put("NOME_RAZAO", e.getNomeRazao());
		v.put("NOME_FANT", e.getNomeFant());
		v.put("CPF_CNPJ", e.getCpfCnpj());
		v.put("RG_IE", e.getRgIe());
		v.put("SITUACAO", e.getSituacao());
		v.put("HOME_PAGE", e.getHomePage());
		// getRegiao() and getMunicipio() must both be non-null, or this throws
		// NullPointerException; only their ids are stored.
		v.put("ID_REGIAO", e.getRegiao().getId());
		v.put("ID_MUNICIPIO", e.getMunicipio().getId());
		v.put("TELEFONE", e.getTelefone());
		v.put("FAX", e.getFax());
		v.put("CELULAR", e.getCelular());
		v.put("EMAIL", e.getEmail());
		v.put("ENDERECO", e.getEndereco());
		v.put("NUMERO", e.getNumero());
		v.put("BAIRRO", e.getBairro());
		v.put("COMPLEMENTO", e.getComplemento());
		v.put("CEP", e.getCep());
		v.put("LOCAL_ZONA_RESTRITA", e.getLocalZonaRestrita());
		v.put("LOCAL_DIFICIL_ACESSO", e.getLocalDificilAcesso());
		v.put("ID_TIPO_PAGTO", e.getIdTipoPagto());
		v.put("ID_COND_PAGTO", e.getIdCondPagto());
		v.put("ID_TAB_PRECO", e.getIdTabPreco());
		v.put("OBS", e.getObs());
		v.put("EH_CLIENTE", e.getEhCliente());
		v.put("EH_TRANSPORTADORA", e.getEhTransportadora());
		// 0 marks a record that has not been sent yet; ClienteDB sets it for records saved on the
		// device and selects on it for upload.
		v.put("SINCRONIZADO", e.getSincronizado());
		v.put("ID_REPRESENTANTE", e.getIdRepresentante());
		v.put("SERIE_PEDIDO", e.getSeriePedido());
		v.put("NUM_PEDIDO", e.getNumPedido());
		v.put("ID_REPRESENTANTE_VENDEDOR", e.getIdRepresentanteVendedor());
		v.put("PC_COMISSAO_REPRESENTANTE", e.getPcComissaoRepresentante());
		v.put("PC_COMISSAO_VENDEDOR", e.getPcComissaoVendedor());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ViewEntidade e = new ViewEntidade();
		e.setId(inteiro(c, "ID"));
		e.setDtCad(data(c, "DT_CAD"));
		e.setDtAtualizacao(data(c, "DT_ATUALIZACAO"));
		e.setNomeRazao(str(c, "NOME_RAZAO"));
		e.setNomeFant(str(c, "NOME_FANT"));
		e.setCpfCnpj(str(c, "CPF_CNPJ"));
		e.setRgIe(str(c, "RG_IE"));
		e.setSituacao(inteiro(c, "SITUACAO"));
		e.setHomePage(str(c, "HOME_PAGE"));
		// The Regiao pairs the entity's own ID_REGIAO with the description from the join, so it
		// needs a select that includes REG_DESCRICAO.
		e.setRegiao(new Regiao(inteiro(c, "ID_REGIAO"), str(c, "REG_DESCRICAO")));
		e.setMunicipio(MunicipioDB.getJoin(c));
		e.setTelefone(str(c, "TELEFONE"));
		e.setFax(str(c, "FAX"));
		e.setCelular(str(c, "CELULAR"));
		e.setEmail(str(c, "EMAIL"));
		e.setEndereco(str(c, "ENDERECO"));
		e.setNumero(str(c, "NUMERO"));
		e.setBairro(str(c, "BAIRRO"));
		e.setComplemento(str(c, "COMPLEMENTO"));
		e.setCep(str(c, "CEP"));
		e.setLocalZonaRestrita(inteiro(c, "LOCAL_ZONA_RESTRITA"));
		e.setLocalDificilAcesso(inteiro(c, "LOCAL_DIFICIL_ACESSO"));
		e.setIdTipoPagto(inteiro(c, "ID_TIPO_PAGTO"));
		e.setIdCondPagto(inteiro(c, "ID_COND_PAGTO"));
		e.setIdTabPreco(inteiro(c, "ID_TAB_PRECO"));
		e.setObs(str(c, "OBS"));
		e.setEhCliente(inteiro(c, "EH_CLIENTE"));
		e.setEhTransportadora(inteiro(c, "EH_TRANSPORTADORA"));
		e.setSincronizado(inteiro(c, "SINCRONIZADO"));
		e.setIdRepresentante(inteiro(c, "ID_REPRESENTANTE"));
		e.setSeriePedido(inteiro(c, "SERIE_PEDIDO"));
		e.setNumPedido(inteiro(c, "NUM_PEDIDO"));
		e.setIdRepresentanteVendedor(inteiro(c, "ID_REPRESENTANTE_VENDEDOR"));
		e.setPcComissaoRepresentante(dbl(c, "PC_COMISSAO_REPRESENTANTE"));
		e.setPcComissaoVendedor(dbl(c, "PC_COMISSAO_VENDEDOR"));
		return e;
	}
}
