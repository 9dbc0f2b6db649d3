/*
 * Holds a freight type as a plain bean: an id, a description and a separate int codigoNF, with no
 * logic of its own.
 */
package model.business.entrega;

public class TipoFrete {

	private int id;
	private String descricao;
	private int codigoNF;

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

	public int getCodigoNF() {
		return codigoNF;
	}

	public void setCodigoNF(int codigoNF) {
		this.codigoNF = codigoNF;
	}
}
