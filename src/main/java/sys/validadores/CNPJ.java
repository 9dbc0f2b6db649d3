package sys.validadores;

import sys.util.texto.Texto;

public final class CNPJ {

	private static final int[] PESOS = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

	private CNPJ() {
	}

	/** Confere os dois digitos verificadores; aceita o CNPJ com ou sem mascara. */
	public static boolean isValido(String cnpj) {
		String n = Texto.manterNumeros(cnpj);
		if (n.length() != 14 || n.matches("(\\d)\\1{13}")) return false;
		return digito(n, 12) == n.charAt(12) - '0' && digito(n, 13) == n.charAt(13) - '0';
	}

	/** Digito verificador da posicao "tamanho" (12 ou 13). */
	private static int digito(String n, int tamanho) {
		int soma = 0;
		for (int i = 0; i < tamanho; i++) {
			soma += (n.charAt(i) - '0') * PESOS[PESOS.length - tamanho + i];
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
