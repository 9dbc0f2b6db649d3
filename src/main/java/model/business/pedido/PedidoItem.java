package model.business.pedido;

/**
 * Item do pedido: qtdVolumes caixas de qtdPecas pecas, qtd = total de pecas, vlUnit = preco por
 * peca. Um item cancelado (cancelado = 1) fica na lista mas sai dos totais.
 */
public class PedidoItem {

	private int idPedido;
	private int seq;
	private int idProduto;
	private String codProduto;
	private String descricao;
	private String unidade;
	private String cst;
	private String ncm;
	private double qtdVolumes;
	private double qtdPecas;
	private double qtd;
	private double vlUnit;
	private double custo;
	private int cancelado;

	public void setIdPedido(int idPedido) {
		this.idPedido = idPedido;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public double getQtdVolumes() {
		return qtdVolumes;
	}

	public void setQtdVolumes(double qtdVolumes) {
		this.qtdVolumes = qtdVolumes;
	}

	public double getQtdPecas() {
		return qtdPecas;
	}

	public void setQtdPecas(double qtdPecas) {
		this.qtdPecas = qtdPecas;
	}

	public double getQtd() {
		return qtd;
	}

	public void setQtd(double qtd) {
		this.qtd = qtd;
	}

	public double getVlUnit() {
		return vlUnit;
	}

	public void setVlUnit(double vlUnit) {
		this.vlUnit = vlUnit;
	}

	public double getCusto() {
		return custo;
	}

	public void setCusto(double custo) {
		this.custo = custo;
	}

	public int getCancelado() {
		return cancelado;
	}

	public void setCancelado(int cancelado) {
		this.cancelado = cancelado;
	}

	/** Valor do item: pecas * preco unitario. */
	public double getTotalParcial() {
		return qtd * vlUnit;
	}

	/** Recalcula as pecas a partir das caixas; pecas por caixa 0 ou menos contam como 1. */
	public void atualizaQtd() {
		qtd = qtdVolumes * (qtdPecas > 0 ? qtdPecas : 1);
	}
}
