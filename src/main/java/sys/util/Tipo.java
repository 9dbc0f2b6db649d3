package sys.util;

/**
 * Formatos de exibicao usados por Funcoes.getFmtValue.
 */
public enum Tipo {
	CODIGO, INTEIRO, TEXTO, DATA, MOEDA_2, MOEDA_4, QTADE, CEP, FONE, CPF_CNPJ, NUMERICO
}
