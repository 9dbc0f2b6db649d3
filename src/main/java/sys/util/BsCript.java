package sys.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class BsCript {

	private BsCript() {
	}

	/**
	 * Hash de mao unica em que as senhas ficam gravadas: SHA-256 do texto em Const.DEFAULT_CHARSET,
	 * em hexadecimal minusculo (64 caracteres).
	 */
	public static String criptografa(String texto) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(Const.DEFAULT_CHARSET));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
