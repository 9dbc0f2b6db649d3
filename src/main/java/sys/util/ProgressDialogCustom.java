package sys.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogo de espera (indeterminado, estilo spinner) das rotinas em segundo plano.
 */
public class ProgressDialogCustom extends ProgressDialog {

	public ProgressDialogCustom(Context context) {
		super(context);
		setIndeterminate(true);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}
}
