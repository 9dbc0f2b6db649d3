package sys.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * Pastas do aplicativo e dialogos de mensagem.
 */
public final class G {

	/**
	 * DIR_APP e a pasta-mae das demais, assim FrmSplash as cria com mkdir() nesta ordem. Comecam no
	 * armazenamento externo e FuncoesAndroid.setContext as reposiciona na pasta externa do app.
	 */
	public static File DIR_APP;
	public static File DIR_TEMP;
	public static File DIR_UPDATE;
	public static File DIR_DOC;
	public static File DIR_PEDIDOS;
	public static File DIR_BACKUP;

	static {
		setDiretorios(Environment.getExternalStorageDirectory());
	}

	private G() {
	}

	static void setDiretorios(File raiz) {
		DIR_APP = new File(raiz, "pedido");
		DIR_TEMP = new File(DIR_APP, "temp");
		DIR_UPDATE = new File(DIR_APP, "update");
		DIR_DOC = new File(DIR_APP, "doc");
		DIR_PEDIDOS = new File(DIR_APP, "pedidos");
		DIR_BACKUP = new File(DIR_APP, "backup");
	}

	public static void msgErro(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle("Erro")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
	}

	public static void msgInformacao(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle("Informação")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
	}

	public static void msgLista(Context context, String[] itens, DialogInterface.OnClickListener listener) {
		msgLista(context, "Selecione", itens, listener);
	}

	/** Lista de opcoes; "which" do listener e o indice em itens. */
	public static void msgLista(Context context, String titulo, String[] itens, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setItems(itens, listener)
				.show();
	}

	/** Pergunta Sim/Não; um listener null apenas fecha o dialogo. */
	public static void pergunta(Context context, String msg, DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
		new AlertDialog.Builder(context)
				.setTitle("Confirmação")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(msg)
				.setPositiveButton("Sim", sim)
				.setNegativeButton("Não", nao)
				.show();
	}
}
