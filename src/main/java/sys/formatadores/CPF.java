/*
 * Formats a CPF after Texto.manterNumeros keeps only its digits, so input like "123.456.789-09" is
 * accepted; only the count of 11 digits is checked, not the check digits.
 */
package sys.formatadores;

import sys.util.Funcoes;
import sys.util.Tipo;
import sys.util.texto.Texto;

public final class CPF {

	private CPF() {
	}

	/** "12345678909" -> "123.456.789-09"; lanca IllegalArgumentException sem 11 digitos. */
	public static String formatar(String cpf) {
		String n = Texto.manterNumeros(cpf);
		if (n.length() != 11) throw new IllegalArgumentException("CPF deve ter 11 dígitos!");
		return Funcoes.getFmtValue(Tipo.CPF_CNPJ, n);
	}
}
