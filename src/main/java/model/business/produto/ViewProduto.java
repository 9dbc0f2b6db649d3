/*
 * Flat product record with identification, tax, stock, cost and price fields, filled by setters.
 * getStrTipoItem turns the stored tipoItem code into "code - description" using TIPOS_ITEM.
 * toString joins the search fields with Funcoes.juntarCampos, formatting preco with MOEDA_4 and
 * estoque with QTADE.
 */
package model.business.produto;

import java.sql.Timestamp;

import sys.util.Funcoes;
import sys.util.Tipo;

/**
 * Produto com o preco da tabela escolhida (preco), o preco minimo de venda, o ultimo preco pago
 * pelo cliente (precoAnterior), as pecas por caixa (qtdCaixas) e o estoque.
 */
public class ViewProduto {

	/** Tipo do item (SPED, registro 0200): o indice e o codigo. */
	private static final String[] TIPOS_ITEM = { "Mercadoria para Revenda", "Matéria-Prima", "Embalagem",
			"Produto em Processo", "Produto Acabado", "Subproduto", "Produto Intermediário",
			"Material de Uso e Consumo", "Ativo Imobilizado", "Serviços", "Outros insumos" };

	private int id;
	private int idProduto;
	private Timestamp dataCadastro;
	private String codigo;
	private String gtin;
	private String referencia;
	private String descricao;
	private String unidade;
	private String grupo;
	private String linha;
	private String modelo;
	private String marca;
	private String departamento;
	private String st;
	private double aliquota;
	private String cst;
	private String cstOrigem;
	private String ncm;
	private String tipoProducao;
	/**
	 * Kept as text; getStrTipoItem only labels it when it holds one or two digits.
	 */
	private String tipoItem;
	private int status;
	private double estoque;
	private double custo;
	private double custoMedio;
	private double precoMinimo;
	private double qtdCaixas;
	/**
	 * Only preco and estoque among the numeric fields take part in toString, so changing their
	 * format changes what the product search matches.
	 */
	private double preco;
	private double precoAnterior;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

	public Timestamp getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Timestamp dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getGtin() {
		return gtin;
	}

	public void setGtin(String gtin) {
		this.gtin = gtin;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getLinha() {
		return linha;
	}

	public void setLinha(String linha) {
		this.linha = linha;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public double getAliquota() {
		return aliquota;
	}

	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCstOrigem() {
		return cstOrigem;
	}

	public void setCstOrigem(String cstOrigem) {
		this.cstOrigem = cstOrigem;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public String getTipoProducao() {
		return tipoProducao;
	}

	public void setTipoProducao(String tipoProducao) {
		this.tipoProducao = tipoProducao;
	}

	public String getTipoItem() {
		return tipoItem;
	}

	public void setTipoItem(String tipoItem) {
		this.tipoItem = tipoItem;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getEstoque() {
		return estoque;
	}

	public void setEstoque(double estoque) {
		this.estoque = estoque;
	}

	public double getCusto() {
		return custo;
	}

	public void setCusto(double custo) {
		this.custo = custo;
	}

	public double getCustoMedio() {
		return custoMedio;
	}

	public void setCustoMedio(double custoMedio) {
		this.custoMedio = custoMedio;
	}

	public double getPrecoMinimo() {
		return precoMinimo;
	}

	public void setPrecoMinimo(double precoMinimo) {
		this.precoMinimo = precoMinimo;
	}

	public double getQtdCaixas() {
		return qtdCaixas;
	}

	public void setQtdCaixas(double qtdCaixas) {
		this.qtdCaixas = qtdCaixas;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}

	public double getPrecoAnterior() {
		return precoAnterior;
	}

	public void setPrecoAnterior(double precoAnterior) {
		this.precoAnterior = precoAnterior;
	}

	/** Codigo do tipo do item com a descricao, ex. "00 - Mercadoria para Revenda". */
	public String getStrTipoItem() {
		// Null becomes "", and surrounding spaces are dropped before the digit check.
		String t = tipoItem == null ? "" : tipoItem.trim();
		// Anything that is not one or two digits, such as "", "A1" or "100", is returned as the
		// trimmed text.
		if (!t.matches("\\d{1,2}"))
			return t;
		// The regex guarantees digits only, so parsing cannot fail, and "7" and "07" both give 7.
		int cod = Integer.parseInt(t);
		// Codes 0 to 10 index the eleven descriptions, with the code padded to two digits: "7"
		// gives "07 - Material de Uso e Consumo".
		if (cod < TIPOS_ITEM.length)
			return String.format("%02d - %s", cod, TIPOS_ITEM[cod]);
		// Codes 11 to 98 come back as the trimmed text; only 99 gets its own fixed label.
		return cod == 99 ? "99 - Outras" : t;
	}

	/**
	 * Campos separados por ";" (codigo primeiro) para a pesquisa: codigo, GTIN, referencia,
	 * descricao, unidade, grupo, preco e estoque.
	 */
	@Override
	public String toString() {
		// The field order is part of the search format, with codigo first, so reordering the
		// arguments changes how results match.
		return Funcoes.juntarCampos(codigo, gtin, referencia, descricao, unidade, grupo,
				Funcoes.getFmtValue(Tipo.MOEDA_4, preco), Funcoes.getFmtValue(Tipo.QTADE, estoque));
	}
}
