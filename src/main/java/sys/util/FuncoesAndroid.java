package sys.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public final class FuncoesAndroid {

	private FuncoesAndroid() {
	}

	/**
	 * Chamado no onCreate de cada tela: posiciona as pastas de G na pasta externa do app (criada
	 * pelo Android quando falta), que existe e aceita escrita em qualquer versao.
	 */
	public static void setContext(Context value) {
		File raiz = value.getExternalFilesDir(null);
		if (raiz != null) {
			G.setDiretorios(raiz);
		}
	}

	public static boolean TemConexao(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Encerra todas as telas do aplicativo; com perguntar, so depois do "Sim".
	 */
	public static void fecharApp(final Activity activity, boolean perguntar) {
		if (perguntar) {
			G.pergunta(activity, "Fechar aplicação?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finishAffinity();
				}
			}, null);
		} else {
			activity.finishAffinity();
		}
	}

	/**
	 * Campo vazio: mostra a mensagem, poe o foco no campo e lanca Exception com a mensagem, o que
	 * interrompe a validacao de quem chamou.
	 */
	public static void validaCampo(Context context, EditText campo, String msg) throws Exception {
		if (campo.getText().toString().trim().equals("")) {
			campo.requestFocus();
			G.msgErro(context, msg);
			throw new Exception(msg);
		}
	}

	/**
	 * Um EditText somente leitura deixa de receber foco (o texto continua legivel); as demais views
	 * sao desabilitadas.
	 */
	public static void setReadOnly(View view, boolean readOnly) {
		if (view instanceof EditText) {
			view.setFocusable(!readOnly);
			view.setFocusableInTouchMode(!readOnly);
			((EditText) view).setCursorVisible(!readOnly);
		} else {
			view.setEnabled(!readOnly);
		}
	}

	public static void escondeTeclado(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
