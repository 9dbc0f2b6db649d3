package sys.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class UtilFile {

	private UtilFile() {
	}

	/** Grava o texto em Const.DEFAULT_CHARSET; sem sobrescrever, acrescenta ao fim do arquivo. */
	public static void salvarTxt(String texto, String caminho, boolean sobrescrever) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(caminho, !sobrescrever), Const.DEFAULT_CHARSET);
		try {
			writer.write(texto);
		} finally {
			writer.close();
		}
	}
}
