/*
 * Stores sales orders in PEDIDO and their items in PEDIDO_ITEM. gravar first settles the order's
 * key by number and series, then, inside one transaction, replaces the order row, deletes its old
 * items and inserts the current ones. getObjeto reads an order and then loads its items with a
 * separate query. Reads use alias PED and the ORDEM sort. Status, negotiation and sync flags
 * change one column at a time through atualizar. The date filters bind midnight boundaries, in
 * milliseconds, computed by inicioDia.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.entidade.ViewEntidade;
import model.business.pedido.Pedido;
import model.business.pedido.PedidoItem;
import model.business.pedido.TipoPedido;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/**
 * Sales orders (alias PED) with their items in PEDIDO_ITEM. The client, seller, price table and
 * payment records are kept as they were on the order (JSON); the client's id and CPF/CNPJ are also
 * columns for the searches.
 */
public class PedidoDB extends DatabaseHandler {

	/** Status codes as listed by Pedido.getStrStatus. */
	public static final int CANCELADO = 2;

	/**
	 * Newest issue first; when two orders share an issue time, ID DESC puts the higher id first.
	 */
	private static final String ORDEM = " ORDER BY PED.DT_HR_EMISSAO DESC, PED.ID DESC";

	public PedidoDB(Context context) {
		super(context, SYS_DB.PEDIDO);
	}

	@Override
	protected String getAlias() {
		return "PED";
	}

	/** Order and items are written together; the stored items are replaced by the order's. */
	@Override
	public boolean gravar(Object objeto) {
		Pedido pedido = (Pedido) objeto;
		// One order per number and series: a copy from the server takes the stored order's key, and
		// a server key held here by another order gives way to a new one.
		int id = (int) valor("SELECT ID FROM PEDIDO WHERE NR_PEDIDO=? AND SERIE=?", pedido.getNrPedido(), pedido.getSerie());
		if (id == 0 && valor("SELECT COUNT(*) FROM PEDIDO WHERE ID=?", pedido.getId()) > 0) {
			id = generateID();
		}
		if (id > 0) {
			pedido.setId(id);
		}
		SQLiteDatabase db = getDB();
		// Order and items commit together. endTransaction in the finally block rolls everything
		// back unless setTransactionSuccessful ran, whether a write returned -1 or an exception
		// was thrown.
		db.beginTransaction();
		try {
			// CONFLICT_REPLACE makes a re-saved order overwrite its existing row instead of
			// failing on the key.
			boolean ok = db.insertWithOnConflict("PEDIDO", null, getValues(pedido), SQLiteDatabase.CONFLICT_REPLACE) != -1;
			// Deleting first stops items from doubling when an order is saved again; items no
			// longer in the order are dropped.
			db.delete("PEDIDO_ITEM", "ID_PEDIDO=?", new String[] { String.valueOf(pedido.getId()) });
			for (PedidoItem item : pedido.getItems()) {
				// &= keeps ok false once any insert fails, but the remaining items are still
				// attempted.
				ok &= db.insert("PEDIDO_ITEM", null, getValoresItem(pedido.getId(), item)) != -1;
			}
			if (ok) {
				db.setTransactionSuccessful();
			}
			return ok;
		} finally {
			db.endTransaction();
		}
	}

	/** Next order number of the seller: his last used number plus one. */
	public int getGeraNumero(int idVendedor) {
		// Nothing is written here, so two calls made before the seller's NUM_PEDIDO is updated
		// (FuncionarioDB.setNumPedido) return the same number. Example: a last number of 41 gives
		// 42.
		return (int) valor("SELECT NUM_PEDIDO FROM FUNCIONARIO WHERE ID=?", idVendedor) + 1;
	}

	public Pedido buscar(int nrPedido, int serie) {
		return (Pedido) primeiro(" WHERE PED.NR_PEDIDO=? AND PED.SERIE=?", nrPedido, serie);
	}

	/** Orders matching a WHERE text on alias PED, e.g. " WHERE PED.STATUS=0" ("" for all). */
	public ArrayList<Object> getListaPedidos(String filtro) {
		// filtro is joined to the SQL text as it is, so it has to be empty or a WHERE clause on
		// PED with no ORDER BY of its own.
		return consultar(filtro + ORDEM);
	}

	public ArrayList<Object> getListaPedidos(int nrPedido) {
		return consultar(" WHERE PED.NR_PEDIDO=?" + ORDEM, nrPedido);
	}

	/** Orders issued from the first day through the whole last day. */
	public ArrayList<Object> getListaPedidos(Date dtIni, Date dtFim) {
		// Example: dtIni on the 10th at 15:30 and dtFim on the 12th at 08:00 select from the 10th
		// at 00:00 (inclusive) up to the 13th at 00:00 (exclusive), which covers all of the 12th.
		return consultar(" WHERE PED.DT_HR_EMISSAO>=? AND PED.DT_HR_EMISSAO<?" + ORDEM, inicioDia(dtIni, 0), inicioDia(dtFim, 1));
	}

	public ArrayList<Object> getListaPedidosDocCli(String cpfCnpj) {
		return consultar(" WHERE PED.CPF_CNPJ_CLI=?" + ORDEM, cpfCnpj);
	}

	public void cancelar(int id) {
		// Only STATUS changes; the items, NEGOCIADO and SINCRONIZADO keep their values.
		atualizar(id, "STATUS", CANCELADO);
	}

	/** Marks the order as negotiated, which releases it for upload. */
	public void finalizar(int id) {
		atualizar(id, "NEGOCIADO", 1);
	}

	public void setSincronizado(int id, int sincronizado) {
		atualizar(id, "SINCRONIZADO", sincronizado);
	}

	/** Orders not yet sent; with negociados only those finalized (negociado 1). */
	public ArrayList<Pedido> getListaPedidosPendentesEnvio(boolean negociados) {
		ArrayList<Pedido> lista = new ArrayList<Pedido>();
		// Example: with negociados set, the filter becomes " WHERE PED.SINCRONIZADO=0 AND
		// PED.NEGOCIADO=1 ORDER BY PED.ID", so the oldest id comes first instead of the ORDEM
		// sort.
		for (Object o : consultar(" WHERE PED.SINCRONIZADO=0" + (negociados ? " AND PED.NEGOCIADO=1" : "") + " ORDER BY PED.ID")) {
			lista.add((Pedido) o);
		}
		return lista;
	}

	/** Whether the client has another order, not cancelled, issued this month. */
	public boolean existePedidoMensal(int idCliente, int nrPedido) {
		// The window runs from the first of the current month at midnight up to the first of the
		// next month, exclusive; on 17 March that is 1 March up to 1 April. NR_PEDIDO<>? leaves
		// out the order being checked by its number alone, whatever its series.
		Calendar mes = Calendar.getInstance();
		mes.set(Calendar.DAY_OF_MONTH, 1);
		long inicio = inicioDia(mes.getTime(), 0);
		mes.add(Calendar.MONTH, 1);
		return valor("SELECT COUNT(*) FROM PEDIDO WHERE ID_CLIENTE=? AND NR_PEDIDO<>? AND STATUS<>? "
				+ "AND DT_HR_EMISSAO>=? AND DT_HR_EMISSAO<?", idCliente, nrPedido, CANCELADO, inicio, inicioDia(mes.getTime(), 0)) > 0;
	}

	/** Midnight of the day plus dias days, in milliseconds. */
	private static long inicioDia(Date data, int dias) {
		// Calendar.getInstance uses the default time zone. The day is added after the time is
		// zeroed, so dias 1 lands on the next midnight even across a month end (31 January gives 1
		// February).
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, dias);
		return c.getTimeInMillis();
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Pedido p = (Pedido) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", p.getId());
		v.put("ID_ONLINE", p.getIdOnline());
		v.put("ID_EMPRESA", p.getIdEmpresa());
		v.put("ID_REPRESENTANTE", p.getIdRepresentante());
		v.put("NR_PEDIDO", p.getNrPedido());
		v.put("SERIE", p.getSerie());
		v.put("STATUS", p.getStatus());
		v.put("SINCRONIZADO", p.getSincronizado());
		v.put("NEGOCIADO", p.getNegociado());
		v.put("TIPO_PEDIDO", p.getTipoPedido().getValue());
		v.put("ID_CLIENTE", p.getCliente().getId());
		v.put("CPF_CNPJ_CLI", p.getCliente().getCpfCnpj());
		// The client is stored as a JSON snapshot, so later changes to the client record do not
		// alter orders already saved.
		v.put("CLIENTE", GSON.toJson(p.getCliente()));
		v.put("ID_VENDEDOR", p.getVendedor().getId());
		v.put("VENDEDOR", GSON.toJson(p.getVendedor()));
		v.put("TAB_PRECO", GSON.toJson(p.getTabPreco()));
		v.put("TIPO_PAGTO", GSON.toJson(p.getTipoPagto()));
		v.put("COND_PAGTO", GSON.toJson(p.getCondPagto()));
		v.put("PC_COMISSAO_REPRESENTANTE", p.getPcComissaoRepresentante());
		v.put("PC_COMISSAO_VENDEDOR", p.getPcComissaoVendedor());
		putData(v, "DT_HR_EMISSAO", p.getDtHrEmissao());
		v.put("OBSERVACOES", p.getObservacoes());
		v.put("VLR_PRODUTOS", p.getVlrProdutos());
		v.put("PC_DESCONTO", p.getPcDesconto());
		v.put("VLR_DESCONTO", p.getVlrDesconto());
		v.put("PC_ACRESCIMO", p.getPcAcrescimo());
		v.put("VLR_ACRESCIMO", p.getVlrAcrescimo());
		v.put("VLR_ST", p.getVlrST());
		v.put("VLR_ICMS_ST", p.getVlrIcmsSt());
		v.put("COBRAR_ST", p.getCobrarSt());
		v.put("VLR_TOTAL", p.getVlrTotal());
		return v;
	}

	/**
	 * The order id comes in as a parameter instead of from the item, so the items follow the key
	 * gravar settled, even when that key changed.
	 */
	private static ContentValues getValoresItem(int idPedido, PedidoItem i) {
		ContentValues v = new ContentValues();
		v.put("ID_PEDIDO", idPedido);
		v.put("SEQ", i.getSeq());
		v.put("ID_PRODUTO", i.getIdProduto());
		v.put("COD_PRODUTO", i.getCodProduto());
		v.put("DESCRICAO", i.getDescricao());
		v.put("UNIDADE", i.getUnidade());
		v.put("CST", i.getCst());
		v.put("NCM", i.getNcm());
		v.put("QTD_VOLUMES", i.getQtdVolumes());
		v.put("QTD_PECAS", i.getQtdPecas());
		v.put("QTD", i.getQtd());
		v.put("VL_UNIT", i.getVlUnit());
		v.put("CUSTO", i.getCusto());
		v.put("CANCELADO", i.getCancelado());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		Pedido p = new Pedido();
		p.setId(inteiro(c, "ID"));
		p.setIdOnline(inteiro(c, "ID_ONLINE"));
		p.setIdEmpresa(inteiro(c, "ID_EMPRESA"));
		p.setIdRepresentante(inteiro(c, "ID_REPRESENTANTE"));
		p.setNrPedido(inteiro(c, "NR_PEDIDO"));
		p.setSerie(inteiro(c, "SERIE"));
		p.setStatus(inteiro(c, "STATUS"));
		p.setSincronizado(inteiro(c, "SINCRONIZADO"));
		p.setNegociado(inteiro(c, "NEGOCIADO"));
		p.setTipoPedido(TipoPedido.values()[inteiro(c, "TIPO_PEDIDO")]);
		p.setCliente(json(c, "CLIENTE", ViewEntidade.class));
		p.setVendedor(json(c, "VENDEDOR", ViewEntidade.class));
		p.setTabPreco(json(c, "TAB_PRECO", TabelaPreco.class));
		p.setTipoPagto(json(c, "TIPO_PAGTO", TipoPagamento.class));
		p.setCondPagto(json(c, "COND_PAGTO", CondicaoPagamento.class));
		p.setPcComissaoRepresentante(dbl(c, "PC_COMISSAO_REPRESENTANTE"));
		p.setPcComissaoVendedor(dbl(c, "PC_COMISSAO_VENDEDOR"));
		p.setDtHrEmissao(data(c, "DT_HR_EMISSAO"));
		p.setObservacoes(str(c, "OBSERVACOES"));
		p.setVlrProdutos(dbl(c, "VLR_PRODUTOS"));
		p.setPcDesconto(dbl(c, "PC_DESCONTO"));
		p.setVlrDesconto(dbl(c, "VLR_DESCONTO"));
		p.setPcAcrescimo(dbl(c, "PC_ACRESCIMO"));
		p.setVlrAcrescimo(dbl(c, "VLR_ACRESCIMO"));
		p.setVlrST(dbl(c, "VLR_ST"));
		p.setVlrIcmsSt(dbl(c, "VLR_ICMS_ST"));
		p.setCobrarSt(inteiro(c, "COBRAR_ST"));
		p.setVlrTotal(dbl(c, "VLR_TOTAL"));
		// Each order read runs its own item query, so a list of N orders runs N extra queries.
		p.setItems(getItems(p.getId()));
		return p;
	}

	private ArrayList<PedidoItem> getItems(int idPedido) {
		ArrayList<PedidoItem> items = new ArrayList<PedidoItem>();
		// ROWID breaks ties between items with the same SEQ, so they come back in the order they
		// were inserted.
		Cursor c = getDB().rawQuery("SELECT * FROM PEDIDO_ITEM WHERE ID_PEDIDO=? ORDER BY SEQ, ROWID",
				new String[] { String.valueOf(idPedido) });
		try {
			while (c.moveToNext()) {
				PedidoItem i = new PedidoItem();
				i.setIdPedido(inteiro(c, "ID_PEDIDO"));
				i.setSeq(inteiro(c, "SEQ"));
				i.setIdProduto(inteiro(c, "ID_PRODUTO"));
				i.setCodProduto(str(c, "COD_PRODUTO"));
				i.setDescricao(str(c, "DESCRICAO"));
				i.setUnidade(str(c, "UNIDADE"));
				i.setCst(str(c, "CST"));
				i.setNcm(str(c, "NCM"));
				i.setQtdVolumes(dbl(c, "QTD_VOLUMES"));
				i.setQtdPecas(dbl(c, "QTD_PECAS"));
				i.setQtd(dbl(c, "QTD"));
				i.setVlUnit(dbl(c, "VL_UNIT"));
				i.setCusto(dbl(c, "CUSTO"));
				i.setCancelado(inteiro(c, "CANCELADO"));
				items.add(i);
			}
		} finally {
			// The finally block closes the item cursor even when reading a column throws.
			c.close();
		}
		return items;
	}
}
