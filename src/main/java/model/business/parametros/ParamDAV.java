/*
 * Plain bean of four int ids, each 0 until set, read and written only through its getter and
 * setter.
 */
package model.business.parametros;

/** Parametros dos documentos de venda: padroes de um pedido novo. */
public class ParamDAV {

	private int idEmpresa;
	/**
	 * The price table, payment type and payment condition are stored as bare ids, not as
	 * TabelaPreco, TipoPagamento or CondicaoPagamento objects.
	 */
	private int idTabPreco;
	private int idTipoPagto;
	private int idCondPagto;

	public int getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public int getIdTabPreco() {
		return idTabPreco;
	}

	public void setIdTabPreco(int idTabPreco) {
		this.idTabPreco = idTabPreco;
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
}
