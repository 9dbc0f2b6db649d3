/*
 * Pairs one product (idProduto) with one price table (idTabPreco) and the price it has in that
 * table; id identifies the row itself. Plain holder, no checks.
 */
package model.business.tabelaPreco;

/** Preco de um produto numa tabela de preco. */
public class ProdutoPreco {

	private int id;
	private int idTabPreco;
	private int idProduto;
	private double preco;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdTabPreco() {
		return idTabPreco;
	}

	public void setIdTabPreco(int idTabPreco) {
		this.idTabPreco = idTabPreco;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}
}
