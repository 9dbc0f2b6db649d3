package model.business.regiao;

public class Regiao {

	private int id;
	private String descricao;

	public Regiao() {
	}

	public Regiao(int id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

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
		return o instanceof Regiao && ((Regiao) o).id == id;
	}

	/** Campos separados por ";" (codigo primeiro) para a pesquisa das consultas. */
	@Override
	public String toString() {
		return id + ";" + descricao;
	}
}
