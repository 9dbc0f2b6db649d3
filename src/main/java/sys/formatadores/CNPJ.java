/*
 * Formats a CNPJ after Texto.manterNumeros strips every non-digit, so input that is already
 * punctuated is accepted; only the digit count is checked, not the check digits.
 */
package sys.formatadores;

import sys.util.Funcoes;
import sys.util.Tipo;
import sys.util.texto.Texto;

public final class CNPJ {

	private CNPJ() {
	}

	/** "11222333000181" -> "11.222.333/0001-81"; lanca IllegalArgumentException sem 14 digitos. */
	public static String formatar(String cnpj) {
		String n = Texto.manterNumeros(cnpj);
		if (n.length() != 14) throw new IllegalArgumentException("CNPJ deve ter 14 dígitos!");
		return Funcoes.getFmtValue(Tipo.CPF_CNPJ, n);
	}
}
