/*
 * Groups a ParamGeral, a ParamFinanceiro and a ParamDAV behind getters and setters, with no logic
 * of its own.
 */
package model.business.parametros;

/** Parametros da empresa, nas tres partes gravadas em separado. */
public class Parametros {

	/**
	 * All three parts start null and are not created here, so each must be set before its getter's
	 * result is used.
	 */
	private ParamGeral paramGeral;
	private ParamFinanceiro paramFinanceiro;
	private ParamDAV paramDAV;

	public ParamGeral getParamGeral() {
		return paramGeral;
	}

	public void setParamGeral(ParamGeral paramGeral) {
		this.paramGeral = paramGeral;
	}

	public ParamFinanceiro getParamFinanceiro() {
		return paramFinanceiro;
	}

	public void setParamFinanceiro(ParamFinanceiro paramFinanceiro) {
		this.paramFinanceiro = paramFinanceiro;
	}

	public ParamDAV getParamDAV() {
		return paramDAV;
	}

	public void setParamDAV(ParamDAV paramDAV) {
		this.paramDAV = paramDAV;
	}
}
