package sys.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.DatePicker;
import android.widget.Spinner;

import sys.util.texto.Texto;

public final class DroidUtil {

	private DroidUtil() {
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Abre a tela; com finalizar, fecha a tela atual. */
	public static void startActivity(Activity activity, Intent intent, boolean finalizar) {
		activity.startActivity(intent);
		if (finalizar) {
			activity.finish();
		}
	}

	/**
	 * Posicao do item cujo id (getItemId do adapter) e o informado; 0 quando nao ha.
	 */
	public static int getIndex(Spinner spinner, int id) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemIdAtPosition(i) == id) {
				return i;
			}
		}
		return 0;
	}

	/** Data do DatePicker como "dd/MM/yyyy". */
	public static String getStrDatePicker(DatePicker picker) {
		return String.format(Const.LBR, "%02d/%02d/%04d", picker.getDayOfMonth(), picker.getMonth() + 1, picker.getYear());
	}

	public static void discar(Context context, String fone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Texto.manterNumeros(fone))));
	}

	public static void sendMail(Context context, String email) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		context.startActivity(intent);
	}

	/** Endereco sem protocolo ("www.empresa.com.br") e aberto como http. */
	public static void openWebPage(Context context, String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
