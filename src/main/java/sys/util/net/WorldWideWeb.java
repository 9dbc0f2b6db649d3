package sys.util.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WorldWideWeb {

	private WorldWideWeb() {
	}

	/**
	 * HTTP GET do endereco. O corpo e lido por inteiro e a conexao fechada, entao o stream devolvido
	 * nao precisa ser fechado. Status diferente de 200 lanca IOException.
	 */
	public static InputStream obterConteudoArquivo(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode() + ": " + url);
			}
			return new ByteArrayInputStream(ler(con.getInputStream()));
		} finally {
			con.disconnect();
		}
	}

	public static byte[] ler(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
