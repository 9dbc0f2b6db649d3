/*
 * Wires image buttons to start speech recognition or a barcode scanner for a result, and reads the
 * text those activities send back. Both click handlers build their intent and hand it to iniciar
 * with ID_FALA or ID_COD_BARRAS. The screen's onActivityResult then tells the two apart by request
 * code and passes the Intent to getResultFala or getResultCodBarras.
 */
package sys.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Botoes de pesquisa por voz (resultado no onActivityResult com requestCode 9999) e de leitura de
 * codigo de barras (requestCode 9998). Numa aba de ActivityGroup o pedido sai pela tela-mae, que
 * recebe o resultado.
 */
public final class GApi {

	public static final int ID_FALA = 9999;
	public static final int ID_COD_BARRAS = 9998;

	private GApi() {
	}

	public static void setBtFala(final Activity activity, ImageButton botao) {
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Fale o termo da pesquisa");
				iniciar(activity, intent, ID_FALA, "Reconhecimento de voz não disponível!");
			}
		});
	}

	public static void setBtCodBarras(final Activity activity, ImageButton botao) {
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				iniciar(activity, intent, ID_COD_BARRAS, "Leitor de código de barras não instalado!");
			}
		});
	}

	private static void iniciar(Activity activity, Intent intent, int requestCode, String erro) {
		// The parent makes the request when one exists, so the request code arrives in the
		// parent's onActivityResult rather than the child's.
		Activity tela = activity.getParent() != null ? activity.getParent() : activity;
		try {
			tela.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			G.msgErro(activity, erro);
		}
	}

	/** Frases reconhecidas, da mais provavel para a menos. */
	public static String[] getResultFala(Intent data) {
		ArrayList<String> frases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// A result without the list gives an empty array instead of null, so callers can loop over
		// it without checking.
		return frases == null ? new String[0] : frases.toArray(new String[0]);
	}

	public static String getResultCodBarras(Intent data) {
		// Null when the returned Intent has no SCAN_RESULT extra.
		return data.getStringExtra("SCAN_RESULT");
	}
}
