package model.business.condicaoPagamento;

public class CondicaoPagamento {

	/** Uso da condicao; o ordinal e o valor da coluna TIPO_USO do CSV. */
	public enum TipoUsoCondPagto {
		VENDA, COMPRA, AMBOS
	}

	private int id;
	private String descricao;
	private int nrParcelas;
	private TipoUsoCondPagto tipoUso = TipoUsoCondPagto.AMBOS;
	/** Percentual de acrescimo copiado para o pedido quando a condicao e escolhida. */
	private double pcAcrescimo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getNrParcelas() {
		return nrParcelas;
	}

	public void setNrParcelas(int nrParcelas) {
		this.nrParcelas = nrParcelas;
	}

	public TipoUsoCondPagto getTipoUso() {
		return tipoUso;
	}

	public void setTipoUso(TipoUsoCondPagto tipoUso) {
		this.tipoUso = tipoUso;
	}

	public double getPcAcrescimo() {
		return pcAcrescimo;
	}

	public void setPcAcrescimo(double pcAcrescimo) {
		this.pcAcrescimo = pcAcrescimo;
	}

	/** As telas devolvem o hashCode do registro escolhido como seu id. */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CondicaoPagamento && ((CondicaoPagamento) o).id == id;
	}

	/** Campos separados por ";" (codigo primeiro) para a pesquisa das consultas. */
	@Override
	public String toString() {
		return id + ";" + descricao;
	}
}
