/*
 * Plain bean with no logic: coordinates and altitude as doubles, accurancy as a float and time as
 * a long, next to text address fields and a Municipio.
 */
package model.business.localizacao;

import model.business.municipio.Municipio;

/** Posicao capturada pelo GPS e o endereco obtido dela. */
public class Localizacao {

	/**
	 * No range check on lat or lng; whatever is set is returned unchanged.
	 */
	private double lat;
	private double lng;
	private double alt;
	private float accurancy;
	private long time;
	private String cep;
	private String logradouro;
	private String bairro;
	/**
	 * Left null here, unlike the Municipio fields of Empresa and ViewEntidade, so getMunicipio
	 * returns null until setMunicipio is called.
	 */
	private Municipio municipio;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getAlt() {
		return alt;
	}

	public void setAlt(double alt) {
		this.alt = alt;
	}

	public void setAccurancy(float accurancy) {
		this.accurancy = accurancy;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}
}
