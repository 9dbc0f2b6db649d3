package model.business.relatorio;

/** HTML: anexo do e-mail; TXT: texto simples da impressora Bluetooth. */
public enum TipoSaidaRelatorio {
	HTML, TXT
}
