package sys.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import sys.util.texto.Texto;

public final class Mask {

	private Mask() {
	}

	/**
	 * TextWatcher que mantem so os digitos do campo e os arruma na mascara ('#' = digito), por
	 * exemplo "###.###.###-##". Os separadores so entram quando ha digito depois deles.
	 */
	public static TextWatcher insert(final String mask, final EditText editText) {
		return new TextWatcher() {
			private boolean atualizando = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (atualizando) return;
				String numeros = Texto.manterNumeros(s.toString());
				StringBuilder sb = new StringBuilder();
				int i = 0;
				for (char c : mask.toCharArray()) {
					if (i >= numeros.length()) break;
					sb.append(c == '#' ? numeros.charAt(i++) : c);
				}
				if (!sb.toString().equals(s.toString())) {
					atualizando = true;
					s.replace(0, s.length(), sb);
					editText.setSelection(s.length());
					atualizando = false;
				}
			}
		};
	}
}
