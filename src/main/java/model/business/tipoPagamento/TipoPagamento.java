package model.business.tipoPagamento;

public class TipoPagamento {

	private int id;
	private String descricao;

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

	/** As telas devolvem o hashCode do registro escolhido como seu id. */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TipoPagamento && ((TipoPagamento) o).id == id;
	}

	/** Campos separados por ";" (codigo primeiro) para a pesquisa das consultas. */
	@Override
	public String toString() {
		return id + ";" + descricao;
	}
}
