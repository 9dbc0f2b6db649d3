package sys.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import sys.util.texto.Texto;

public final class Funcoes {

	/** Formatos aceitos na leitura de datas, do mais completo ao mais curto. */
	private static final String[] FORMATOS_DATA = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

	private Funcoes() {
	}

	/**
	 * Aceita "1234", "1.234" e "1.234,56" (parte inteira). Texto vazio ou invalido da 0.
	 */
	public static int strToInt(String value) {
		if (value == null) return 0;
		String s = value.trim().replace(".", "");
		int virgula = s.indexOf(',');
		if (virgula >= 0) s = s.substring(0, virgula);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Aceita "1234.56" e o formato brasileiro "1.234,56". Texto vazio ou invalido da 0.
	 */
	public static double strToDouble(String value) {
		if (value == null) return 0;
		String s = value.trim();
		if (s.indexOf(',') >= 0) s = s.replace(".", "").replace(',', '.');
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean ehNumero(String value) {
		return value != null && value.matches("\\d+");
	}

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Le "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss" ou "dd/MM/yyyy". Texto vazio ou
	 * em outro formato da null.
	 */
	public static Timestamp strToTimeStamp(String value) {
		Date data = parse(value);
		return data == null ? null : new Timestamp(data.getTime());
	}

	public static java.sql.Date strToDate(String value) {
		Date data = parse(value);
		return data == null ? null : new java.sql.Date(data.getTime());
	}

	public static String timeStampToStrDate(Timestamp value) {
		return value == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Const.LBR).format(value);
	}

	private static Date parse(String value) {
		if (value == null || value.trim().equals("")) return null;
		for (String formato : FORMATOS_DATA) {
			try {
				return new SimpleDateFormat(formato, Const.LBR).parse(value.trim());
			} catch (ParseException e) {
				// tenta o proximo formato
			}
		}
		return null;
	}

	/** Valores separados por ";", nulos como texto vazio: a linha que as consultas pesquisam. */
	public static String juntarCampos(Object... valores) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < valores.length; i++)
			sb.append(i > 0 ? ";" : "").append(valores[i] == null ? "" : valores[i]);
		return sb.toString();
	}

	public static String[] ArrayObjectToStrArray(List<?> lista) {
		String[] ret = new String[lista.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = String.valueOf(lista.get(i));
		}
		return ret;
	}

	/**
	 * Texto de exibicao do valor. INTEIRO e CODIGO saem sem separador de milhar, para voltar por
	 * Integer.valueOf / strToInt; CODIGO zero ou negativo sai vazio (campo nao informado). Os
	 * valores decimais saem no formato brasileiro ("1.234,56"), lido de volta por strToDouble;
	 * QTADE sai sem separador de milhar ("1234,5").
	 */
	public static String getFmtValue(Tipo tipo, Object value) {
		if (value == null) return "";
		switch (tipo) {
			case CODIGO:
				long codigo = toNumber(value).longValue();
				return codigo > 0 ? String.valueOf(codigo) : "";
			case INTEIRO:
				return String.valueOf(toNumber(value).longValue());
			case DATA:
				if (value instanceof Date) return new SimpleDateFormat("dd/MM/yyyy", Const.LBR).format((Date) value);
				return value.toString();
			case MOEDA_2:
				return decimal("#,##0.00", value);
			case MOEDA_4:
				return decimal("#,##0.0000", value);
			case QTADE:
				return decimal("0.###", value);
			case NUMERICO:
				return decimal("0.000000", value);
			case CEP:
				return mascara(value.toString(), 8, "#####-###");
			case FONE:
				String fone = Texto.manterNumeros(value.toString());
				switch (fone.length()) {
					case 8: return mascara(fone, 8, "####-####");
					case 9: return mascara(fone, 9, "#####-####");
					case 10: return mascara(fone, 10, "(##) ####-####");
					case 11: return mascara(fone, 11, "(##) #####-####");
					default: return value.toString();
				}
			case CPF_CNPJ:
				String doc = mascara(value.toString(), 11, "###.###.###-##");
				return mascara(doc, 14, "##.###.###/####-##");
			default:
				return value.toString();
		}
	}

	private static Number toNumber(Object value) {
		return value instanceof Number ? (Number) value : strToDouble(value.toString());
	}

	private static String decimal(String formato, Object value) {
		return new DecimalFormat(formato, new DecimalFormatSymbols(Const.LBR)).format(toNumber(value).doubleValue());
	}

	/**
	 * Aplica a mascara ('#' = digito) quando o texto tem exatamente "digitos" numeros; senao devolve
	 * o texto como veio.
	 */
	private static String mascara(String value, int digitos, String mascara) {
		String numeros = Texto.manterNumeros(value);
		if (numeros.length() != digitos) return value;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (char c : mascara.toCharArray()) {
			sb.append(c == '#' ? numeros.charAt(i++) : c);
		}
		return sb.toString();
	}
}
