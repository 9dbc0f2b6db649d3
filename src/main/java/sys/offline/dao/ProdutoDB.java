package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import model.business.grupoProduto.GrupoProduto;
import model.business.produto.ViewProduto;
import model.business.tabelaPreco.TabelaPreco;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/**
 * Products. A product's price in a price table is the PRODUTO_PRECO row of that table whose
 * ID_PRODUTO is the product's cadastro id (ID_PRODUTO); a product without one is not in the table.
 * Order items keep the product's ID.
 */
public class ProdutoDB extends DatabaseHandler {

	public enum TipoBuscaProduto {
		CODIGO, ID
	}

	/** Products with their price in the table given as the first argument. */
	private static final String SELECT_PRECO = "SELECT P.*, PP.PRECO FROM PRODUTO P JOIN PRODUTO_PRECO PP "
			+ "ON PP.ID_PRODUTO = P.ID_PRODUTO AND PP.ID_TAB_PRECO=?";

	public ProdutoDB(Context context) {
		super(context, SYS_DB.PRODUTO);
	}

	/** The product with this code (or id, as text) and its price in the table; null when none. */
	public ViewProduto buscar(String codigo, TipoBuscaProduto tipo, TabelaPreco tabelaPreco) {
		String coluna = tipo == TipoBuscaProduto.ID ? "P.ID" : "P.CODIGO";
		ArrayList<Object> lista = listar(SELECT_PRECO + " WHERE " + coluna + "=? LIMIT 1", tabelaPreco.getId(), codigo);
		return lista.isEmpty() ? null : (ViewProduto) lista.get(0);
	}

	/** Products of the table; an empty group means every group. */
	public ArrayList<Object> getListaProdutos(TabelaPreco tabelaPreco, String grupo) {
		if (grupo == null || grupo.equals("")) {
			return listar(SELECT_PRECO + " ORDER BY P.DESCRICAO", tabelaPreco.getId());
		}
		return listar(SELECT_PRECO + " WHERE P.GRUPO=? ORDER BY P.DESCRICAO", tabelaPreco.getId(), grupo);
	}

	/** Products of the client's last qtdPedidos orders (cancelled ones and items left out), at the table's price. */
	public ArrayList<Object> getItemsPorCliente(TabelaPreco tabelaPreco, int idCliente, int qtdPedidos) {
		return listar(SELECT_PRECO + " WHERE P.ID IN (SELECT I.ID_PRODUTO FROM PEDIDO_ITEM I WHERE I.CANCELADO<>1 AND "
				+ "I.ID_PEDIDO IN (SELECT ID FROM PEDIDO WHERE ID_CLIENTE=? AND STATUS<>? "
				+ "ORDER BY DT_HR_EMISSAO DESC, ID DESC LIMIT ?)) ORDER BY P.DESCRICAO",
				tabelaPreco.getId(), idCliente, PedidoDB.CANCELADO, qtdPedidos);
	}

	/** Unit price of the product in the client's latest order that has it (not cancelled); 0 when none. */
	public double getUltimoPreco(int idCliente, int idProduto) {
		return valor("SELECT I.VL_UNIT FROM PEDIDO_ITEM I JOIN PEDIDO P ON P.ID = I.ID_PEDIDO "
				+ "WHERE P.ID_CLIENTE=? AND P.STATUS<>? AND I.ID_PRODUTO=? AND I.CANCELADO<>1 "
				+ "ORDER BY P.DT_HR_EMISSAO DESC, P.ID DESC LIMIT 1", idCliente, PedidoDB.CANCELADO, idProduto);
	}

	public ArrayList<GrupoProduto> getListaGrupos() {
		ArrayList<GrupoProduto> lista = new ArrayList<GrupoProduto>();
		for (String grupo : coluna("SELECT DISTINCT GRUPO FROM PRODUTO WHERE GRUPO<>'' ORDER BY GRUPO")) {
			lista.add(new GrupoProduto(grupo));
		}
		return lista;
	}

	/** Distinct cadastro ids (ID_PRODUTO) of the stored products. */
	public ArrayList<Integer> getListaIdCadProduto() {
		ArrayList<Integer> lista = new ArrayList<Integer>();
		for (String id : coluna("SELECT DISTINCT ID_PRODUTO FROM PRODUTO ORDER BY ID_PRODUTO")) {
			lista.add(Integer.valueOf(id));
		}
		return lista;
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ViewProduto p = (ViewProduto) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", p.getId());
		v.put("ID_PRODUTO", p.getIdProduto());
		putData(v, "DATA_CADASTRO", p.getDataCadastro());
		v.put("CODIGO", p.getCodigo());
		v.put("GTIN", p.getGtin());
		v.put("REFERENCIA", p.getReferencia());
		v.put("DESCRICAO", p.getDescricao());
		v.put("UNIDADE", p.getUnidade());
		v.put("GRUPO", p.getGrupo());
		v.put("LINHA", p.getLinha());
		v.put("MODELO", p.getModelo());
		v.put("MARCA", p.getMarca());
		v.put("DEPARTAMENTO", p.getDepartamento());
		v.put("ST", p.getSt());
		v.put("ALIQUOTA", p.getAliquota());
		v.put("CST", p.getCst());
		v.put("CST_ORIGEM", p.getCstOrigem());
		v.put("NCM", p.getNcm());
		v.put("TIPO_PRODUCAO", p.getTipoProducao());
		v.put("TIPO_ITEM", p.getTipoItem());
		v.put("STATUS", p.getStatus());
		v.put("ESTOQUE", p.getEstoque());
		v.put("CUSTO", p.getCusto());
		v.put("CUSTO_MEDIO", p.getCustoMedio());
		v.put("PRECO_MINIMO", p.getPrecoMinimo());
		v.put("QTD_CAIXAS", p.getQtdCaixas());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ViewProduto p = new ViewProduto();
		p.setId(inteiro(c, "ID"));
		p.setIdProduto(inteiro(c, "ID_PRODUTO"));
		p.setDataCadastro(data(c, "DATA_CADASTRO"));
		p.setCodigo(str(c, "CODIGO"));
		p.setGtin(str(c, "GTIN"));
		p.setReferencia(str(c, "REFERENCIA"));
		p.setDescricao(str(c, "DESCRICAO"));
		p.setUnidade(str(c, "UNIDADE"));
		p.setGrupo(str(c, "GRUPO"));
		p.setLinha(str(c, "LINHA"));
		p.setModelo(str(c, "MODELO"));
		p.setMarca(str(c, "MARCA"));
		p.setDepartamento(str(c, "DEPARTAMENTO"));
		p.setSt(str(c, "ST"));
		p.setAliquota(dbl(c, "ALIQUOTA"));
		p.setCst(str(c, "CST"));
		p.setCstOrigem(str(c, "CST_ORIGEM"));
		p.setNcm(str(c, "NCM"));
		p.setTipoProducao(str(c, "TIPO_PRODUCAO"));
		p.setTipoItem(str(c, "TIPO_ITEM"));
		p.setStatus(inteiro(c, "STATUS"));
		p.setEstoque(dbl(c, "ESTOQUE"));
		p.setCusto(dbl(c, "CUSTO"));
		p.setCustoMedio(dbl(c, "CUSTO_MEDIO"));
		p.setPrecoMinimo(dbl(c, "PRECO_MINIMO"));
		p.setQtdCaixas(dbl(c, "QTD_CAIXAS"));
		p.setPreco(dbl(c, "PRECO"));
		return p;
	}
}
