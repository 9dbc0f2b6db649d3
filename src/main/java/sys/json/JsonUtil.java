package sys.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sys.util.Const;
import sys.util.FuncoesAndroid;
import sys.util.net.WorldWideWeb;

/**
 * Comunicacao com o servidor de dados WebSync.
 *
 * Enderecos (servidor e porta de setServer):
 *   getUrlServer() = http://servidor:porta/WebSync/
 *       load.jsp?tabela=NOME&atualizacao=...[&idFun=..&idEmp=..&idTabPreco=..&tipoEnt=..]
 *       GET, devolve CSV separado por ';' em Const.DEFAULT_CHARSET, um registro por linha.
 *   getUrlWSDL()   = http://servidor:porta/WebSync/rest/
 *       caminhos REST, ex.: empresa/buscarCNPJ?value=..., pedido/gravar (POST);
 *       GET / POST com corpo JSON (Gson, datas "yyyy-MM-dd HH:mm:ss").
 *   validarServer() faz GET em getUrlServer(): qualquer resposta HTTP vale como servidor no ar.
 */
public final class JsonUtil {

	private static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";

	private static volatile String servidor = "";
	private static volatile String porta = "";
	private static volatile boolean conectado = false;
	private static Gson gson = null;

	private JsonUtil() {
	}

	/**
	 * Usa o servidor principal e, se ele nao responder, o secundario, com a porta informada.
	 * Devolve true so quando um deles responde.
	 */
	public static boolean setServer(Context context, String servidor, String servidorSec, String porta) {
		JsonUtil.servidor = servidor;
		JsonUtil.porta = porta;
		if (!FuncoesAndroid.TemConexao(context)) {
			conectado = false;
			return false;
		}
		if (!validarServer() && servidorSec != null && !servidorSec.trim().equals("")) {
			JsonUtil.servidor = servidorSec;
			if (!validarServer()) {
				JsonUtil.servidor = servidor;
			}
		}
		return conectado;
	}

	/** Confere se o servidor atual responde e guarda o resultado (isConectado). */
	public static boolean validarServer() {
		boolean ok = false;
		if (servidor != null && !servidor.trim().equals("")) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(getUrlServer()).openConnection();
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				try {
					ok = con.getResponseCode() > 0;
				} finally {
					con.disconnect();
				}
			} catch (Exception e) {
				ok = false;
			}
		}
		conectado = ok;
		return ok;
	}

	public static boolean isConectado() {
		return conectado;
	}

	/** "ONLINE" ou "OFFLINE"; com validar, confere o servidor antes. */
	public static String getStrStatusConexao(boolean validar) {
		if (validar) {
			validarServer();
		}
		return conectado ? "ONLINE" : "OFFLINE";
	}

	public static String getUrlServer() {
		return "http://" + servidor.trim() + ":" + (porta == null ? "" : porta.trim()) + "/WebSync/";
	}

	public static String getUrlWSDL() {
		return getUrlServer() + "rest/";
	}

	/** GET; devolve {status HTTP, corpo}. */
	public static String[] executeGET(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			con.setRequestProperty("Accept", "application/json");
			return resposta(con);
		} finally {
			con.disconnect();
		}
	}

	/** POST do objeto como JSON (Gson); devolve {status HTTP, corpo}. */
	public static String[] executePOST(String url, Object value) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=" + Const.DEFAULT_CHARSET.name());
			con.setRequestProperty("Accept", "application/json");
			OutputStream out = con.getOutputStream();
			try {
				out.write(getGson().toJson(value).getBytes(Const.DEFAULT_CHARSET));
			} finally {
				out.close();
			}
			return resposta(con);
		} finally {
			con.disconnect();
		}
	}

	private static String[] resposta(HttpURLConnection con) throws Exception {
		int status = con.getResponseCode();
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		String corpo = in == null ? "" : new String(WorldWideWeb.ler(in), Const.DEFAULT_CHARSET);
		return new String[]{String.valueOf(status), corpo};
	}

	/** true com status 200 e corpo nao vazio. */
	public static boolean validaResposta(String[] resposta) {
		return resposta != null && resposta.length > 1 && "200".equals(resposta[0])
				&& resposta[1] != null && !resposta[1].trim().equals("");
	}

	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().setDateFormat(FORMATO_DATA).create();
		}
		return gson;
	}

	public static JsonArray getJsonArray(String json) {
		return JsonParser.parseString(json).getAsJsonArray();
	}
}
