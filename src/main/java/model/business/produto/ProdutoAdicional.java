/*
 * Plain holder for extra product text (characteristics, care notes, observations) and a photo,
 * tied to a product only through idProduto. It has getters and setters only, with no validation,
 * and every String stays null until it is set.
 */
package model.business.produto;

/** Informacoes adicionais do cadastro de produto (idProduto); foto em Base64. */
public class ProdutoAdicional {

	/**
	 * Stays 0 until set, since no constructor assigns it.
	 */
	private int idProduto;
	private String caracteristicas;
	private String cuidados;
	private String observacoes;
	private String foto;

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

	public String getCaracteristicas() {
		return caracteristicas;
	}

	public void setCaracteristicas(String caracteristicas) {
		this.caracteristicas = caracteristicas;
	}

	public String getCuidados() {
		return cuidados;
	}

	public void setCuidados(String cuidados) {
		this.cuidados = cuidados;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}
}
