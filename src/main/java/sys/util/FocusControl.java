/*
 * Reacts only when the field loses focus: depending on the type it trims the text, flags a blank
 * field, or reformats it through Funcoes.getFmtValue, and for CPF/CNPJ it also marks a number that
 * passes neither document check.
 */
package sys.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import sys.util.texto.Texto;
import sys.validadores.CNPJ;
import sys.validadores.CPF;

/**
 * Listener de foco de um EditText: ao sair do campo, confere ou formata o texto conforme o tipo.
 * Uso: edt.setOnFocusChangeListener(FocusControl.getInstance(this, edt, TypeControl.CEP)).
 */
public class FocusControl implements View.OnFocusChangeListener {

	public enum TypeControl {
		TEXTUAL, OBRIGATORIO, CPFCNPJ, CEP, FONE
	}

	private final EditText campo;
	private final TypeControl tipo;

	private FocusControl(EditText campo, TypeControl tipo) {
		this.campo = campo;
		this.tipo = tipo;
	}

	public static FocusControl getInstance(Context context, EditText campo, TypeControl tipo) {
		// The context argument is unused; each call returns a new listener bound to one field.
		return new FocusControl(campo, tipo);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) return;
		String texto = campo.getText().toString();
		switch (tipo) {
			case TEXTUAL:
				setTexto(texto.trim());
				break;
			case OBRIGATORIO:
				if (texto.trim().equals("")) campo.setError("Campo obrigatório!");
				break;
			case CPFCNPJ:
				setTexto(Funcoes.getFmtValue(Tipo.CPF_CNPJ, texto));
				String doc = Texto.manterNumeros(texto);
				// Validation uses the digits of the text read before formatting, and an empty
				// field gets no error.
				if (!doc.equals("") && !CPF.isValido(doc) && !CNPJ.isValido(doc)) campo.setError("CPF/CNPJ inválido!");
				break;
			case CEP:
				setTexto(Funcoes.getFmtValue(Tipo.CEP, texto));
				break;
			case FONE:
				setTexto(Funcoes.getFmtValue(Tipo.FONE, texto));
				break;
		}
	}

	private void setTexto(String texto) {
		// Unchanged text is not set again, so the cursor stays put and no text-change listeners
		// fire.
		if (!texto.equals(campo.getText().toString())) campo.setText(texto);
	}
}
