/*
 * Key listener for numeric fields that accepts digits, optionally a minus sign, and both comma and
 * period as decimal separators. It tells the keyboard the matching numeric input type.
 */
package sys.widget.EditText;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Como o DigitsKeyListener do Android, mas o separador decimal pode ser virgula ou ponto.
 */
public class MyDigitsKeyListener extends NumberKeyListener {

	private final boolean sign;
	private final boolean decimal;
	private final char[] aceitos;

	public MyDigitsKeyListener(boolean sign, boolean decimal) {
		this.sign = sign;
		this.decimal = decimal;
		// The set is fixed at construction, for example (true, true) gives "0123456789-,.".
		aceitos = ("0123456789" + (sign ? "-" : "") + (decimal ? ",." : "")).toCharArray();
	}

	@Override
	protected char[] getAcceptedChars() {
		return aceitos;
	}

	@Override
	public int getInputType() {
		int tipo = InputType.TYPE_CLASS_NUMBER;
		if (sign) tipo |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		if (decimal) tipo |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		return tipo;
	}
}
