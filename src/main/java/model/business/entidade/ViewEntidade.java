/*
 * Holds one registered person or firm as a mutable bean and derives display text from it. Plain
 * fields go through getters and setters; getStrSituacao turns the stored situation code into a
 * name, and getStrEndereco builds a one-line address from the street fields and the Municipio
 * through the private junta helper. toString puts the formatted registration date and that address
 * into the search string, while hashCode and equals depend only on id.
 */
package model.business.entidade;

import java.sql.Timestamp;

import model.business.municipio.Municipio;
import model.business.regiao.Regiao;
import sys.util.Funcoes;
import sys.util.Tipo;

/**
 * Entidade (cliente, vendedor/funcionario ou transportadora). Os campos de vendedor: seriePedido e
 * numPedido (ultimo numero de pedido usado na serie), idRepresentanteVendedor (representante posto
 * nos pedidos do vendedor) e os percentuais de comissao. idRepresentante: no cliente, o
 * vendedor/representante dono da carteira; no vendedor, o seu codigo de representante.
 */
public class ViewEntidade {

	private int id;
	private Timestamp dtCad;
	private Timestamp dtAtualizacao;
	private String nomeRazao;
	private String nomeFant;
	private String cpfCnpj;
	private String rgIe;
	/**
	 * Stored as an int code; getStrSituacao reads it as the ordinal of SituacaoEntidade, so 0 is
	 * INATIVO and 1 is ATIVO.
	 */
	private int situacao;
	private String homePage;
	/**
	 * Regiao and Municipio start as empty objects so their getters do not return null on a new
	 * record; getStrEndereco still checks municipio for null because setMunicipio accepts it.
	 */
	private Regiao regiao = new Regiao();
	private Municipio municipio = new Municipio();
	private String telefone;
	private String fax;
	private String celular;
	private String email;
	private String endereco;
	/**
	 * Kept as text, not a number, and joined after the street with ", " by getStrEndereco.
	 */
	private String numero;
	private String bairro;
	private String complemento;
	private String cep;
	private int localZonaRestrita;
	private int localDificilAcesso;
	private int idTipoPagto;
	private int idCondPagto;
	private int idTabPreco;
	private String obs;
	private int ehCliente;
	private int ehTransportadora;
	private int sincronizado;
	private int idRepresentante;
	private int seriePedido;
	private int numPedido;
	private int idRepresentanteVendedor;
	private double pcComissaoRepresentante;
	private double pcComissaoVendedor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Timestamp getDtCad() {
		return dtCad;
	}

	public void setDtCad(Timestamp dtCad) {
		this.dtCad = dtCad;
	}

	public Timestamp getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(Timestamp dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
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

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getRgIe() {
		return rgIe;
	}

	public void setRgIe(String rgIe) {
		this.rgIe = rgIe;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public Regiao getRegiao() {
		return regiao;
	}

	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public int getLocalZonaRestrita() {
		return localZonaRestrita;
	}

	public void setLocalZonaRestrita(int localZonaRestrita) {
		this.localZonaRestrita = localZonaRestrita;
	}

	public int getLocalDificilAcesso() {
		return localDificilAcesso;
	}

	public void setLocalDificilAcesso(int localDificilAcesso) {
		this.localDificilAcesso = localDificilAcesso;
	}

	public int getIdTipoPagto() {
		return idTipoPagto;
	}

	public void setIdTipoPagto(int idTipoPagto) {
		this.idTipoPagto = idTipoPagto;
	}

	public int getIdCondPagto() {
		return idCondPagto;
	}

	public void setIdCondPagto(int idCondPagto) {
		this.idCondPagto = idCondPagto;
	}

	public int getIdTabPreco() {
		return idTabPreco;
	}

	public void setIdTabPreco(int idTabPreco) {
		this.idTabPreco = idTabPreco;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public int getEhCliente() {
		return ehCliente;
	}

	public void setEhCliente(int ehCliente) {
		this.ehCliente = ehCliente;
	}

	public int getEhTransportadora() {
		return ehTransportadora;
	}

	public void setEhTransportadora(int ehTransportadora) {
		this.ehTransportadora = ehTransportadora;
	}

	public int getSincronizado() {
		return sincronizado;
	}

	public void setSincronizado(int sincronizado) {
		this.sincronizado = sincronizado;
	}

	public int getIdRepresentante() {
		return idRepresentante;
	}

	public void setIdRepresentante(int idRepresentante) {
		this.idRepresentante = idRepresentante;
	}

	public int getSeriePedido() {
		return seriePedido;
	}

	public void setSeriePedido(int seriePedido) {
		this.seriePedido = seriePedido;
	}

	public int getNumPedido() {
		return numPedido;
	}

	public void setNumPedido(int numPedido) {
		this.numPedido = numPedido;
	}

	public int getIdRepresentanteVendedor() {
		return idRepresentanteVendedor;
	}

	public void setIdRepresentanteVendedor(int idRepresentanteVendedor) {
		this.idRepresentanteVendedor = idRepresentanteVendedor;
	}

	public double getPcComissaoRepresentante() {
		return pcComissaoRepresentante;
	}

	public void setPcComissaoRepresentante(double pcComissaoRepresentante) {
		this.pcComissaoRepresentante = pcComissaoRepresentante;
	}

	public double getPcComissaoVendedor() {
		return pcComissaoVendedor;
	}

	public void setPcComissaoVendedor(double pcComissaoVendedor) {
		this.pcComissaoVendedor = pcComissaoVendedor;
	}

	/** Nome da situacao; um codigo fora do enum aparece como o proprio numero. */
	public String getStrSituacao() {
		SituacaoEntidade[] v = SituacaoEntidade.values();
		// Codes outside 0..length-1 fall back to the number itself: situacao 1 gives "ATIVO", 7
		// gives "7" and -1 gives "-1".
		return situacao >= 0 && situacao < v.length ? v[situacao].toString() : String.valueOf(situacao);
	}

	/** Endereco numa linha: "Rua, Nr Compl - Bairro - Cidade/UF", sem as partes vazias. */
	public String getStrEndereco() {
		// Street and number first: endereco "Rua A" with numero "10" gives "Rua A, 10"; with no
		// street the result is just "10".
		String log = junta(", ", endereco, numero);
		// The complement follows after a single space, so "Rua A, 10" and "Fundos" become "Rua A,
		// 10 Fundos".
		log = junta(" ", log, complemento);
		// A Municipio made by the no-arg constructor has nome and uf set to "", so cidade comes
		// out empty and is dropped below rather than printed as "/".
		String cidade = municipio == null ? null : junta("/", municipio.getNome(), municipio.getUf());
		// Bairro and city are added with " - ", each only if non-empty; with bairro "Centro" and a
		// city "Cidade"/"SP" the result is "Rua A, 10 Fundos - Centro - Cidade/SP", and all parts
		// empty give "".
		return junta(" - ", junta(" - ", log, bairro), cidade);
	}

	/**
	 * Trims both sides and treats null as empty, so it never returns null; the separator is used
	 * only when both sides are non-empty, which keeps the address free of dangling commas or
	 * dashes.
	 */
	private static String junta(String sep, String a, String b) {
		a = a == null ? "" : a.trim();
		b = b == null ? "" : b.trim();
		return a.isEmpty() ? b : (b.isEmpty() ? a : a + sep + b);
	}

	/** As telas devolvem o hashCode do registro escolhido como seu id. */
	@Override
	public int hashCode() {
		// Returning id makes equal ids hash alike, matching equals below; two records that both
		// still hold the default id 0 are equal to each other.
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ViewEntidade && ((ViewEntidade) o).id == id;
	}

	/**
	 * Campos separados por ";" (codigo primeiro) para a pesquisa das consultas: codigo, cadastro,
	 * nome, fantasia, CPF/CNPJ, RG/IE, fones, e-mail e endereco.
	 */
	@Override
	public String toString() {
		// The registration date goes through Funcoes.getFmtValue before joining, and the address
		// part is the getStrEndereco line, so a search can match any piece of it.
		return Funcoes.juntarCampos(id, Funcoes.getFmtValue(Tipo.DATA, dtCad), nomeRazao, nomeFant,
				cpfCnpj, rgIe, telefone, celular, email, getStrEndereco());
	}
}
