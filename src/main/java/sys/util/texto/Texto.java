/*
 * Static text helpers: one keeps only the digits of a string, the other strips accent marks.
 */
package sys.util.texto;

import java.text.Normalizer;

public final class Texto {

	private Texto() {
	}

	public static String manterNumeros(String value) {
		return value == null ? "" : value.replaceAll("\\D", "");
	}

	/** "São José" -> "Sao Jose". */
	public static String trocarCaracteresAcentuados(String value) {
		if (value == null) return null;
		// NFD splits "é" into "e" plus a combining mark, which \p{M} then removes.
		return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
