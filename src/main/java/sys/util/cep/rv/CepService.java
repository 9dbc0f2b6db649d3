package sys.util.cep.rv;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.util.cep.Cep;
import sys.util.texto.Texto;

/**
 * Consulta ao servico publico de CEP: GET {KEY_URL_CEP}{8 digitos}/json/. A base fica na
 * preferencia KEY_URL_CEP, para apontar outro servidor.
 */
public final class CepService {

	public static final String URL_CEP_PADRAO = "https://viacep.com.br/ws/";

	private CepService() {
	}

	/**
	 * Endereco do CEP, ou null quando o servico nao o encontra (CEP inexistente ou mal formado).
	 * Falha de comunicacao lanca a excecao.
	 */
	public static Cep getCep(String cep) throws Exception {
		String url = Dispositivo.getPrefs("KEY_URL_CEP", URL_CEP_PADRAO) + Texto.manterNumeros(cep) + "/json/";
		String[] resp = JsonUtil.executeGET(url);
		if (!JsonUtil.validaResposta(resp)) return null;

		Cep value = JsonUtil.getGson().fromJson(resp[1], Cep.class);
		if (value == null || "true".equals(value.getErro())) return null;

		// "Rua Augusta" -> tipo "Rua", logradouro "Augusta"
		String logradouro = value.getLogradouro() == null ? "" : value.getLogradouro().trim();
		int espaco = logradouro.indexOf(' ');
		value.setTipo_logradouro(espaco > 0 ? logradouro.substring(0, espaco) : "");
		value.setLogradouro(espaco > 0 ? logradouro.substring(espaco + 1) : logradouro);
		// CEP geral da cidade vem sem logradouro: resultado "2"
		value.setResultado(logradouro.equals("") ? "2" : "1");
		return value;
	}
}
