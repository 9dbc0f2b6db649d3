package model.business.grupoProduto;

/** Grupo de produtos (a descricao do grupo gravada em cada produto). */
public class GrupoProduto {

	private String descricao;

	public GrupoProduto() {
	}

	public GrupoProduto(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}
}
