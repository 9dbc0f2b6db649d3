// Stand-in for the public CEP web service that sys.util.cep.rv.CepService calls: GET {base}{8 digits}/json/
// answers the address as JSON, {"erro": true} for an unknown CEP and 400 for a malformed one.
package stubs.websync;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Mounted by WebSyncServer on CONTEXTO; the app's KEY_URL_CEP preference is then
 * "http://host:port" + CONTEXTO. Addresses come from the data file (an array in the service's shape).
 */
public class CepServer implements HttpHandler {

	public static final String DADOS = "stubs/server/cep-data.json";
	public static final String CONTEXTO = "/ws/";

	private final Map<String, JsonObject> ceps = new HashMap<String, JsonObject>();

	public CepServer(String arquivo) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
				JsonObject cep = e.getAsJsonObject();
				ceps.put(cep.get("cep").getAsString().replaceAll("\\D", ""), cep);
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// caminho: {cep}/json/
		String[] partes = ex.getRequestURI().getPath().substring(CONTEXTO.length()).split("/");
		int status = 200;
		String resposta;
		if (partes.length != 2 || !partes[0].matches("\\d{8}") || !partes[1].equals("json")) {
			status = 400;
			resposta = "Http 400";
		} else if (ceps.containsKey(partes[0])) {
			resposta = ceps.get(partes[0]).toString();
		} else {
			resposta = "{\"erro\": true}";
		}
		byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
		ex.sendResponseHeaders(status, corpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(corpo);
		}
	}
}
