package sys.util;

import java.nio.charset.Charset;
import java.util.Locale;

public final class Const {

	/** Charset dos arquivos CSV do servidor, dos arquivos gravados e do hash de senha. */
	public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	public static final Locale LBR = new Locale("pt", "BR");

	private Const() {
	}
}
