/*
 * Configuration screen that hosts two tab activities, one for the server and one for company and
 * representative data, and saves what they hold. gravar checks the required fields tab by tab and
 * asks for confirmation. It then writes the values to device preferences through setValues,
 * reloads Sessao and registers the server through JsonUtil. After a successful save the user
 * either starts a sync with Processo or the app restarts at the login screen.
 */
package sys.pedido.view.config;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import model.business.usuario.Sessao;

import sys.Dispositivo;
import sys.formatadores.CNPJ;
import sys.formatadores.CPF;
import sys.json.JsonUtil;
import sys.pedido.view.FrmLogin;
import sys.pedido.view.R;
import sys.pedido.view.sync.Processo;
import sys.util.FuncoesAndroid;
import sys.util.G;

public class FrmConfiguracao extends ActivityGroup {
	/**
	 * Static, so the widgets are shared across instances and reachable from the static setValues;
	 * setValues guards each one for null, but validarConfig and onActivityResult use them
	 * directly.
	 */
	public static TabHost tabHost = null;
	public static EditText edtServidor = null;
	public static EditText edtPorta = null;
	public static TextView txtIpLocal = null;
	public static EditText edtCnpj = null;
	public static EditText edtCpf = null;
	public static final int SET_EMPRESA = 1;
	public static final int SET_VENDEDOR = 2;
	@SuppressWarnings("unused")
	private Processo processo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_configuracao);
		initComponents();
	}

	/**
	 * Instancia os objetos
	 */
	private void initComponents() {
		Resources res = getResources();

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(this.getLocalActivityManager());

		Intent intent = new Intent().setClass(this, FrmConfigServer.class);
		// Tabs are added in order, so "Servidor" is index 0 and "Sistema" index 1, the indexes
		// passed to setCurrentTab throughout this class.
		TabHost.TabSpec spec = tabHost.newTabSpec("0")
				.setIndicator("Servidor", res.getDrawable(R.drawable.ftp_x32))
				.setContent(intent);
		// Asks Android to forward a result set by the tab activity to the caller of this group.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FrmConfigSistema.class);
		spec = tabHost.newTabSpec("1")
				.setIndicator("Sistema", res.getDrawable(R.drawable.businessman_x32))
				.setContent(intent);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		tabHost.addTab(spec);
	}

	public void gravar(View v) {
		if (validarConfig()) {
			AlertDialog.Builder msg = new AlertDialog.Builder(this);
			msg.setMessage("Confirmar alterações de acesso?");
			msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						setValues();
						// setValues runs first so the server check uses the values just typed,
						// read back through Sessao; a false result switches back to the server
						// tab.
						if (JsonUtil.setServer(FrmConfiguracao.this,
								Sessao.getServidor(), Sessao.getServidorSec(),
								Sessao.getPorta())) {
							Toast.makeText(FrmConfiguracao.this,
									"Configurações gravadas com sucesso!",
									Toast.LENGTH_SHORT).show();
							G.pergunta(
									FrmConfiguracao.this,
									"Sincronizar Informações de Usuário para com o Servidor de Dados WebSync?",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											processo = new Processo(
													FrmConfiguracao.this);
											// Sync that loads company data and closes this screen
											// when it finishes; answering no instead restarts the
											// app at the login screen.
											processo.setLoadEmpresa(true);
											processo.setCloseActivityOnPostExecute(true);
											processo.setShowMessage(true);
											processo.setDefaultInitConfig(false);
											processo.execute();
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											fechar();
										}
									});
						} else {
							tabHost.setCurrentTab(0);
							new AlertDialog.Builder(FrmConfiguracao.this)
									.setMessage("Configuração inválida!")
									.setPositiveButton("OK", null).show();
						}
					} catch (Exception e) {
						Toast.makeText(FrmConfiguracao.this, e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			msg.setNegativeButton("Não", null);
			msg.show();
		}
	}

	private void fechar() {
		Toast.makeText(this, "O Sistema será reiniciado!", Toast.LENGTH_SHORT).show();
		// finish is called before the login starts so this screen is not left on the back stack.
		finish();
		startActivity(new Intent(this, FrmLogin.class));
	}

	private boolean validarConfig() {
		boolean retorno = false;
		try {
			// Each tab is shown before its fields are checked, so when a check throws, the tab
			// holding that field stays visible; the server fields are checked first.
			tabHost.setCurrentTab(0);
			FuncoesAndroid.validaCampo(this, edtServidor,
					"Servidor não Informado!");
			FuncoesAndroid.validaCampo(this, edtPorta,
					"Porta do Servidor não Informado!");

			tabHost.setCurrentTab(1);
			FuncoesAndroid.validaCampo(this, edtCnpj,
					"CNPJ da Empresa não Informado!");
			FuncoesAndroid.validaCampo(this, edtCpf,
					"CPF do Representante não Informado!");

			retorno = true;
		} catch (Exception e) {
			retorno = false;
		}
		return retorno;
	}

	public static void setValues() {
		// Appending "" turns the Editable, or "" when the field is null, into the stored String.
		Dispositivo.setPrefs("KEY_SERVIDOR",
				(edtServidor == null ? "" : edtServidor.getText()) + "");
		Dispositivo.setPrefs("KEY_PORTA",
				(edtPorta == null ? "" : edtPorta.getText()) + "");

		String cnpj = "";
		try {
			if (edtCnpj != null) {
				cnpj = edtCnpj.getText().toString();
				// If formatting throws, the catch skips the save and the previously stored CNPJ
				// stays in the preferences; the CPF block below works the same way.
				cnpj = CNPJ.formatar(cnpj);
				Dispositivo.setPrefs("KEY_CNPJ_EMPRESA", cnpj);
			}
		} catch (Exception e) {
		}

		String cpf = "";
		try {
			if (edtCpf != null) {
				cpf = edtCpf.getText().toString();
				cpf = CPF.formatar(cpf);
				Dispositivo.setPrefs("KEY_CPF_USUARIO", cpf);
			}
		} catch (Exception e) {
		}
		// Sessao is reloaded from the preferences rather than from the fields, so the secondary
		// server and both codes, which this screen does not edit, also come from storage.
		Sessao.setServidor(Dispositivo.getPrefs("KEY_SERVIDOR"));
		Sessao.setServidorSec(Dispositivo.getPrefs("KEY_SERVIDOR_SEC"));
		Sessao.setPorta(Dispositivo.getPrefs("KEY_PORTA"));
		Sessao.setCnpjEmpresa(Dispositivo.getPrefs("KEY_CNPJ_EMPRESA"));
		Sessao.setCodEmpresa(Dispositivo.getIntPrefs("KEY_COD_EMPRESA"));
		Sessao.setCpfUsuario(Dispositivo.getPrefs("KEY_CPF_USUARIO"));
		Sessao.setCodUsuario(Dispositivo.getIntPrefs("KEY_COD_USUARIO"));
	}

	public void cancelar(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SET_EMPRESA:
			tabHost.setCurrentTab(1);// desloca aba
			if (resultCode == RESULT_OK) {
				edtCnpj.setText(data.getStringExtra("id"));
				edtCnpj.requestFocus();
			}
			break;

		case SET_VENDEDOR:
			tabHost.setCurrentTab(1);// desloca aba
			if (resultCode == RESULT_OK) {
				edtCpf.setText(data.getStringExtra("id"));
				edtCpf.requestFocus();
			}
			break;
		}
	}
}
