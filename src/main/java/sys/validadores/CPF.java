package sys.validadores;

import sys.util.texto.Texto;

public final class CPF {

	private CPF() {
	}

	/** Confere os dois digitos verificadores; aceita o CPF com ou sem mascara. */
	public static boolean isValido(String cpf) {
		String n = Texto.manterNumeros(cpf);
		if (n.length() != 11 || n.matches("(\\d)\\1{10}")) return false;
		return digito(n, 9) == n.charAt(9) - '0' && digito(n, 10) == n.charAt(10) - '0';
	}

	/** Digito verificador da posicao "tamanho", com pesos tamanho+1 ... 2. */
	private static int digito(String n, int tamanho) {
		int soma = 0;
		for (int i = 0; i < tamanho; i++) {
			soma += (n.charAt(i) - '0') * (tamanho + 1 - i);
		}
		int resto = 11 - (soma % 11);
		return resto > 9 ? 0 : resto;
	}
}
