/*
 * A municipality record: id, name, uf, a codIBGE number and an optional Pais, with equality by id
 * and a search string built from the other fields.
 */
package model.business.municipio;

import model.business.pais.Pais;

public class Municipio {

	private int id;
	/**
	 * Defaults to "" so a Municipio made with no arguments prints and joins as empty text rather
	 * than "null".
	 */
	private String nome = "";
	private String uf = "";
	private int codIBGE;
	/**
	 * Neither constructor sets pais, so it stays null until setPais is called.
	 */
	private Pais pais;

	public Municipio() {
	}

	public Municipio(int id, String nome, String uf, int codIBGE) {
		this.id = id;
		this.nome = nome;
		this.uf = uf;
		this.codIBGE = codIBGE;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public int getCodIBGE() {
		return codIBGE;
	}

	public void setCodIBGE(int codIBGE) {
		this.codIBGE = codIBGE;
	}

	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	/** As telas devolvem o hashCode do registro escolhido como seu id. */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Municipio && ((Municipio) o).id == id;
	}

	/** Campos separados por ";" (codigo primeiro) para a pesquisa das consultas. */
	@Override
	public String toString() {
		// For example new Municipio(5, "Cidade", "SP", 123) gives "5;Cidade;SP;123", and the
		// no-arg one gives "0;;;0".
		return id + ";" + nome + ";" + uf + ";" + codIBGE;
	}
}
