/*
 * Holds a company's registration data as a mutable bean: names, tax ids, contacts, address and a
 * Municipio. Every field is read and written through its getter and setter with no checks, and
 * toString turns the main identifying fields into one string for the search screens.
 */
package model.business.empresa;

import java.sql.Timestamp;

import model.business.municipio.Municipio;
import sys.util.Funcoes;

/**
 * Equality and hashCode are the Object defaults here, so two Empresa objects with the same id are
 * not equal to each other.
 */
public class Empresa {

	private int id;
	private String nomeRazao;
	private String nomeFant;
	private String cnpj;
	private String ie;
	private Timestamp dataCadastro;
	private String telefone;
	private String celular;
	private String fax;
	private String email;
	private String homePage;
	private String endereco;
	private String bairro;
	private String cep;
	/**
	 * Starts as an empty Municipio so callers can read getMunicipio().getNome() on a new Empresa
	 * without a null check; setMunicipio(null) undoes that.
	 */
	private Municipio municipio = new Municipio();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomeRazao() {
		return nomeRazao;
	}

	public void setNomeRazao(String nomeRazao) {
		this.nomeRazao = nomeRazao;
	}

	public String getNomeFant() {
		return nomeFant;
	}

	public void setNomeFant(String nomeFant) {
		this.nomeFant = nomeFant;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public Timestamp getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Timestamp dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	/** Campos separados por ";" (codigo primeiro) para a pesquisa das consultas. */
	@Override
	public String toString() {
		// The id goes first, then the two names and the two tax ids; contacts and address are left
		// out, so a search cannot match on them.
		return Funcoes.juntarCampos(id, nomeRazao, nomeFant, cnpj, ie);
	}
}
