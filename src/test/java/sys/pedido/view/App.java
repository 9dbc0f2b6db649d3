package sys.pedido.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.websync.WebSyncServer;
import model.business.usuario.Sessao;
import sys.Dispositivo;
import sys.pedido.view.config.FrmConfiguracao;

/** Drives the app the way a user does: the launcher, the screens it starts, their buttons and dialogs. */
public class App {

	public static final String CNPJ = "11.222.333/0001-81";
	public static final String CPF = "123.456.789-09";
	public static int porta = 0;

	/** Starts the stand-ins (WebSync and CEP) on this machine and points the app's settings at them. */
	public static void servidores() throws Exception {
		novoProcesso();
		porta = WebSyncServer.start(0);
		Dispositivo.setPrefs("KEY_URL_CEP", "http://127.0.0.1:" + porta + "/ws/");
	}

	/**
	 * A fresh install configured through FrmConfiguracao with the first sync, restarted, logged in
	 * as the seeded seller, and given a full load from FrmSync: returns FrmMenuPrincipal.
	 */
	public static Activity logar() throws Exception {
		servidores();
		configurar();
		Activity login = iniciar();
		((TextView) login.findViewById(R.id.edtUsuario)).setText("JOAO");
		((TextView) login.findViewById(R.id.edtSenha)).setText("1234");
		login.findViewById(R.id.btnOk).performClick();
		Activity menu = proxima();
		Activity sync = menu(menu, 3);
		((Spinner) sync.findViewById(R.id.spTipoSync)).setSelection(1);
		clicar(sync, "Sincronizar");
		responder(AlertDialog.BUTTON_POSITIVE);
		dialogo();
		return menu;
	}

	/** Taps a tab of an ActivityGroup screen. */
	public static void aba(Activity a, int i) {
		((TabHost) a.findViewById(R.id.tabhost)).setCurrentTab(i);
		esperar(() -> true);
	}

	/** Taps an entry of a menu screen's list and returns the screen it opens. */
	public static Activity menu(Activity a, int posicao) {
		ListView lista = (ListView) a.findViewById(R.id.listMenu);
		lista.performItemClick(null, posicao, 0);
		return proxima();
	}

	/** The launcher from the manifest, its permission request answered; returns the screen it opens. */
	public static Activity iniciar() {
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		System.out.println("== FrmSplash: " + texto(splash));
		splash.onRequestPermissionsResult(0, new String[0], new int[0]);
		return proxima();
	}

	/** Waits for the next activity the app starts and brings it up. */
	public static Activity proxima() {
		Intent[] intent = new Intent[1];
		esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& intent[0].getComponent() != null);
		return abrir(intent[0]);
	}

	public static Activity abrir(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			esperar(() -> true);
			System.out.println("== " + c.getSimpleName() + ": " + texto(a));
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, letting worker threads and AsyncTasks finish. */
	public static void esperar(BooleanSupplier cond) {
		long fim = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < fim);
		throw new AssertionError("timeout");
	}

	public static void ocioso(long ms) {
		long fim = System.currentTimeMillis() + ms;
		esperar(() -> System.currentTimeMillis() >= fim);
	}

	/** The texts the screen shows, in order. */
	public static String texto(Activity a) {
		StringBuilder sb = new StringBuilder();
		texto(a.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void texto(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texto(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Clicks the visible button that shows this text. */
	public static void clicar(Activity a, String rotulo) {
		View b = achar(a.getWindow().getDecorView(), rotulo);
		if (b == null)
			throw new AssertionError("no button " + rotulo + " in " + texto(a));
		b.performClick();
		esperar(() -> true);
	}

	private static View achar(View v, String rotulo) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof Button && rotulo.equals(((Button) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = achar(((ViewGroup) v).getChildAt(i), rotulo);
				if (r != null)
					return r;
			}
		return null;
	}

	/** The latest dialog still showing, with its message printed. */
	public static AlertDialog dialogo() {
		esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("   [dialog] " + mensagem(d));
		return d;
	}

	public static String mensagem(Dialog d) {
		StringBuilder sb = new StringBuilder();
		texto(d.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	/** Answers the latest dialog with its button (AlertDialog.BUTTON_POSITIVE, ...). */
	public static void responder(int botao) {
		dialogo().getButton(botao).performClick();
		esperar(() -> true);
	}

	/** A fresh install (stand-ins already started) configured through FrmConfiguracao with its first sync. */
	public static void configurar() {
		Activity config = iniciar();
		FrmConfiguracao.edtServidor.setText("127.0.0.1");
		FrmConfiguracao.edtPorta.setText("" + porta);
		aba(config, 1);
		FrmConfiguracao.edtCnpj.setText(CNPJ);
		FrmConfiguracao.edtCpf.setText(CPF);
		clicar(config, "Gravar");
		responder(AlertDialog.BUTTON_POSITIVE);
		responder(AlertDialog.BUTTON_POSITIVE);
		esperar(config::isFinishing);
	}

	/**
	 * As at a process start: Robolectric reuses the app's classes from test to test, so Dispositivo
	 * would keep the previous test's SharedPreferences and Sessao its company and seller.
	 */
	public static void novoProcesso() {
		org.robolectric.util.ReflectionHelpers.setStaticField(Dispositivo.class, "prefs", null);
		Sessao.setFuncionario(null);
		Sessao.setEmpresa(null);
	}

	/** The latest AlertDialog still showing, passing over progress dialogs a worker showed after it. */
	public static AlertDialog alerta() {
		AlertDialog[] d = new AlertDialog[1];
		esperar(() -> {
			java.util.List<Dialog> l = ShadowDialog.getShownDialogs();
			for (int i = l.size() - 1; i >= 0 && d[0] == null; i--)
				if (l.get(i) instanceof AlertDialog && !(l.get(i) instanceof ProgressDialog) && l.get(i).isShowing())
					d[0] = (AlertDialog) l.get(i);
			return d[0] != null;
		});
		System.out.println("   [dialog] " + mensagem(d[0]));
		return d[0];
	}

	/** The rows a list screen shows (R.id.listview) as text, once its loading or search is over. */
	public static java.util.List<String> linhas(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.listview);
		View barra = a.findViewById(R.id.progressBar);
		ocioso(200);
		long fim = System.currentTimeMillis() + 1500;
		esperar(() -> barra.getVisibility() != View.VISIBLE && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing()) && (l.getAdapter() != null || System.currentTimeMillis() > fim));
		java.util.List<String> r = new java.util.ArrayList<String>();
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			r.add(String.valueOf(l.getAdapter().getItem(i)));
		return r;
	}

	/**
	 * A picker the screen started for a result: brought up, its row tapped and confirmed, and its
	 * result delivered back to the screen (for a tab, its ActivityGroup). Returns the picker.
	 */
	public static Activity escolher(Activity solicitante, int linha) {
		Activity p = proxima();
		linhas(p);
		((ListView) p.findViewById(R.id.listview)).performItemClick(null, linha, 0);
		alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		esperar(p::isFinishing);
		shadowOf(solicitante).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		esperar(() -> true);
		return p;
	}
}
