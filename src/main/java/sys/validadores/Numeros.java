package sys.validadores;

public final class Numeros {

	private Numeros() {
	}

	/** Aceita ponto ou virgula como separador decimal: "3", "2.5", "2,5". */
	public static boolean isDouble(String value) {
		if (value == null) return false;
		try {
			Double.parseDouble(value.trim().replace(',', '.'));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
