package model.business.pedido;

import java.sql.Timestamp;
import java.util.ArrayList;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.entidade.ViewEntidade;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;
import sys.util.Funcoes;
import sys.util.Tipo;

/**
 * Pedido de venda. id e o codigo local e idOnline o do servidor; status 0..8 (getStrStatus). Os
 * valores sao recalculados por atualizaTotalizadores a partir dos itens nao cancelados.
 */
public class Pedido {

	private static final String[] STATUS = { "EM ABERTO", "FATURADO", "CANCELADO", "LIBERADO", "ENTREGUE",
			"COBRADO", "FINALIZADO", "JUNTADO", "EXPEDIDO" };

	private int id;
	private int idOnline;
	private int idEmpresa;
	private int idRepresentante;
	private int nrPedido;
	private int serie;
	private int status;
	private int sincronizado;
	private int negociado;
	private TipoPedido tipoPedido = TipoPedido.VAREJO;
	private ViewEntidade cliente = new ViewEntidade();
	private ViewEntidade vendedor = new ViewEntidade();
	private TabelaPreco tabPreco = new TabelaPreco();
	private TipoPagamento tipoPagto = new TipoPagamento();
	private CondicaoPagamento condPagto = new CondicaoPagamento();
	private double pcComissaoRepresentante;
	private double pcComissaoVendedor;
	private Timestamp dtHrEmissao;
	private String observacoes;
	private ArrayList<PedidoItem> items = new ArrayList<PedidoItem>();
	private double vlrProdutos;
	private double pcDesconto;
	private double vlrDesconto;
	private double pcAcrescimo;
	private double vlrAcrescimo;
	private double vlrST;
	private double vlrIcmsSt;
	private int cobrarSt;
	private double vlrTotal;
	/** Qual lado do desconto foi informado por ultimo: o percentual (true) ou o valor. */
	private transient boolean descontoPercentual;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdOnline() {
		return idOnline;
	}

	public void setIdOnline(int idOnline) {
		this.idOnline = idOnline;
	}

	public int getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public int getIdRepresentante() {
		return idRepresentante;
	}

	public void setIdRepresentante(int idRepresentante) {
		this.idRepresentante = idRepresentante;
	}

	public int getNrPedido() {
		return nrPedido;
	}

	public void setNrPedido(int nrPedido) {
		this.nrPedido = nrPedido;
	}

	public int getSerie() {
		return serie;
	}

	public void setSerie(int serie) {
		this.serie = serie;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSincronizado() {
		return sincronizado;
	}

	public void setSincronizado(int sincronizado) {
		this.sincronizado = sincronizado;
	}

	public int getNegociado() {
		return negociado;
	}

	public void setNegociado(int negociado) {
		this.negociado = negociado;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public ViewEntidade getCliente() {
		return cliente;
	}

	public void setCliente(ViewEntidade cliente) {
		this.cliente = cliente;
	}

	public ViewEntidade getVendedor() {
		return vendedor;
	}

	public void setVendedor(ViewEntidade vendedor) {
		this.vendedor = vendedor;
	}

	public TabelaPreco getTabPreco() {
		return tabPreco;
	}

	public void setTabPreco(TabelaPreco tabPreco) {
		this.tabPreco = tabPreco;
	}

	public TipoPagamento getTipoPagto() {
		return tipoPagto;
	}

	public void setTipoPagto(TipoPagamento tipoPagto) {
		this.tipoPagto = tipoPagto;
	}

	public CondicaoPagamento getCondPagto() {
		return condPagto;
	}

	public void setCondPagto(CondicaoPagamento condPagto) {
		this.condPagto = condPagto;
	}

	public double getPcComissaoRepresentante() {
		return pcComissaoRepresentante;
	}

	public void setPcComissaoRepresentante(double pcComissaoRepresentante) {
		this.pcComissaoRepresentante = pcComissaoRepresentante;
	}

	public double getPcComissaoVendedor() {
		return pcComissaoVendedor;
	}

	public void setPcComissaoVendedor(double pcComissaoVendedor) {
		this.pcComissaoVendedor = pcComissaoVendedor;
	}

	public Timestamp getDtHrEmissao() {
		return dtHrEmissao;
	}

	public void setDtHrEmissao(Timestamp dtHrEmissao) {
		this.dtHrEmissao = dtHrEmissao;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public ArrayList<PedidoItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<PedidoItem> items) {
		this.items = items;
	}

	public double getVlrProdutos() {
		return vlrProdutos;
	}

	public void setVlrProdutos(double vlrProdutos) {
		this.vlrProdutos = vlrProdutos;
	}

	public double getPcDesconto() {
		return pcDesconto;
	}

	/** O percentual ja calculado (2 casas, como exibido) informado de novo mantem o desconto por valor. */
	public void setPcDesconto(double pcDesconto) {
		descontoPercentual |= pcDesconto != this.pcDesconto;
		this.pcDesconto = pcDesconto;
	}

	public double getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(double vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
		descontoPercentual = false;
	}

	public double getPcAcrescimo() {
		return pcAcrescimo;
	}

	public void setPcAcrescimo(double pcAcrescimo) {
		this.pcAcrescimo = pcAcrescimo;
	}

	public double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public double getVlrST() {
		return vlrST;
	}

	public void setVlrST(double vlrST) {
		this.vlrST = vlrST;
	}

	public double getVlrIcmsSt() {
		return vlrIcmsSt;
	}

	public void setVlrIcmsSt(double vlrIcmsSt) {
		this.vlrIcmsSt = vlrIcmsSt;
	}

	public int getCobrarSt() {
		return cobrarSt;
	}

	public void setCobrarSt(int cobrarSt) {
		this.cobrarSt = cobrarSt;
	}

	public double getVlrTotal() {
		return vlrTotal;
	}

	public void setVlrTotal(double vlrTotal) {
		this.vlrTotal = vlrTotal;
	}

	public String getStrStatus() {
		return status >= 0 && status < STATUS.length ? STATUS[status] : "";
	}

	/** Numero e serie, ex. "000012/1". */
	public String getStrNumSer() {
		return Funcoes.getFmtValue(Tipo.CODIGO, nrPedido) + "/" + Funcoes.getFmtValue(Tipo.INTEIRO, serie);
	}

	/**
	 * Lanca o item. Na alteracao, o item nao cancelado do mesmo produto e substituido no seu lugar e
	 * mantem a sua sequencia; sem ele (ou fora da alteracao) o item entra no fim da lista.
	 */
	public void addItem(PedidoItem item, boolean alteracao) {
		if (alteracao) {
			for (int i = 0; i < items.size(); i++) {
				PedidoItem atual = items.get(i);
				if (atual.getCancelado() != 1 && atual.getIdProduto() == item.getIdProduto()) {
					item.setSeq(atual.getSeq());
					items.set(i, item);
					return;
				}
			}
		}
		items.add(item);
	}

	/** Ha outro item nao cancelado do mesmo produto. */
	public boolean existeItem(PedidoItem item) {
		for (PedidoItem i : items)
			if (i != item && i.getCancelado() != 1 && i.getIdProduto() == item.getIdProduto())
				return true;
		return false;
	}

	/** Proxima sequencia: a maior ja usada (cancelados inclusive) mais 1. */
	public int getSeqItem() {
		int seq = 0;
		for (PedidoItem i : items)
			seq = Math.max(seq, i.getSeq());
		return seq + 1;
	}

	public void cancelaSeq(int seq) {
		for (PedidoItem i : items)
			if (i.getSeq() == seq)
				i.setCancelado(1);
	}

	/**
	 * Recalcula os valores: produtos = soma dos itens nao cancelados; o desconto informado por
	 * ultimo (valor ou percentual) define o outro e nao passa do valor dos produtos; acrescimo =
	 * pcAcrescimo (da condicao de pagamento) sobre produtos - desconto; ST conforme o tipo do pedido
	 * (TipoPedido) sobre produtos - desconto + acrescimo; vlrIcmsSt e a ST cobrada (cobrarSt = 1) e
	 * vlrTotal o total com ou sem ela.
	 */
	public void atualizaTotalizadores() {
		vlrProdutos = 0;
		for (PedidoItem i : items)
			if (i.getCancelado() != 1)
				vlrProdutos += i.getTotalParcial();
		if (descontoPercentual)
			vlrDesconto = arredonda(vlrProdutos * pcDesconto / 100);
		vlrDesconto = Math.min(vlrDesconto, vlrProdutos);
		if (!descontoPercentual)
			pcDesconto = vlrProdutos > 0 ? arredonda(vlrDesconto * 100 / vlrProdutos) : 0;
		vlrAcrescimo = arredonda((vlrProdutos - vlrDesconto) * pcAcrescimo / 100);
		vlrST = arredonda(getPrecoTotal() * tipoPedido.getPcST() / 100);
		vlrIcmsSt = cobrarSt == 1 ? vlrST : 0;
		vlrTotal = cobrarSt == 1 ? getPrecoTotalST() : getPrecoTotal();
	}

	private static double arredonda(double valor) {
		return Math.round(valor * 100) / 100.0;
	}

	/** Total sem ST: produtos - desconto + acrescimo. */
	public double getPrecoTotal() {
		return vlrProdutos - vlrDesconto + vlrAcrescimo;
	}

	public double getPrecoTotalST() {
		return getPrecoTotal() + vlrST;
	}

	/** Pecas dos itens nao cancelados. */
	public double getQtdTotalPecas() {
		double qtd = 0;
		for (PedidoItem i : items)
			if (i.getCancelado() != 1)
				qtd += i.getQtd();
		return qtd;
	}

	public double getQtdPecas() {
		return getQtdTotalPecas();
	}

	public double getPrecoPorPeca() {
		double qtd = getQtdTotalPecas();
		return qtd > 0 ? getPrecoTotal() / qtd : 0;
	}

	public double getPrecoPorPecaST() {
		double qtd = getQtdTotalPecas();
		return qtd > 0 ? getPrecoTotalST() / qtd : 0;
	}

	public double getPrecoPecaComST() {
		return getPrecoPorPecaST();
	}

	/** As telas devolvem o hashCode do pedido escolhido como seu id. */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Pedido && ((Pedido) o).id == id;
	}

	/**
	 * Campos separados por ";" (numero primeiro) para a pesquisa: numero, numero/serie, emissao,
	 * codigo, nome e CPF/CNPJ do cliente, total e situacao.
	 */
	@Override
	public String toString() {
		return Funcoes.juntarCampos(nrPedido, getStrNumSer(), Funcoes.getFmtValue(Tipo.DATA, dtHrEmissao),
				cliente.getId(), cliente.getNomeRazao(), cliente.getCpfCnpj(),
				Funcoes.getFmtValue(Tipo.MOEDA_2, vlrTotal), getStrStatus());
	}
}
