/*
 * Login screen. initComponents restores the stored user and password when the save-access
 * preference is set. logar checks the credentials against the local user database, using the
 * password passed through BsCript.criptografa. On a match it pairs the user with the company of
 * the current session's logged company id, starts the session, saves or clears the stored
 * credentials and opens FrmMenuPrincipal. cancelar closes the app through FuncoesAndroid, and
 * config opens FrmConfiguracao with flag "0".
 */
package sys.pedido.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import model.business.empresa.Empresa;
import model.business.usuario.Sessao;
import model.business.usuario.Usuario;
import model.business.usuario.UsuarioEmpresa;

import sys.Dispositivo;
import sys.offline.dao.EmpresaDB;
import sys.offline.dao.UsuarioDB;
import sys.pedido.view.config.FrmConfiguracao;
import sys.pedido.view.menu.FrmMenuPrincipal;
import sys.util.BsCript;
import sys.util.FuncoesAndroid;
import sys.util.G;

public class FrmLogin extends Activity {

	private EditText edtUsuario = null;
	private EditText edtSenha = null;
	private CheckBox chkSalvarAcesso = null;
	private ImageButton btnOk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_login);
		initComponents();
	}

	private void initComponents() {
		// Evita a exibição do teclado virtual
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Pegando os dados iniciais
		edtUsuario = (EditText) findViewById(R.id.edtUsuario);

		// The AllCaps filter turns typed letters into upper case, so autenticar receives the user
		// name in upper case.
		InputFilter[] inputFilters = new InputFilter[1];
		inputFilters[0] = new InputFilter.AllCaps();
		edtUsuario.setFilters(inputFilters);

		edtSenha = (EditText) findViewById(R.id.edtSenha);
		chkSalvarAcesso = (CheckBox) findViewById(R.id.chkSalvarAcesso);
		btnOk = (ImageButton) findViewById(R.id.btnOk);

		boolean gravaAcesso = Dispositivo.getBoolPrefs("KEY_GRAVA_ACESSO");
		chkSalvarAcesso.setChecked(gravaAcesso);

		// Credentials are restored only when the flag was saved. Focus moves to the OK button only
		// if both fields end up non-empty; a stored user with an empty password leaves focus where
		// the layout puts it.
		if (gravaAcesso) {
			String usuario = Dispositivo.getPrefs("KEY_USUARIO", "");
			String senha = Dispositivo.getPrefs("KEY_SENHA", "");
			edtUsuario.setText(usuario);
			edtSenha.setText(senha);
			if (!String.valueOf(edtUsuario.getText()).equals("")) {
				if (!String.valueOf(edtSenha.getText()).equals("")) {
					btnOk.requestFocus();
				}
			}
		}

	}

	public void cancelar(View view) {
		FuncoesAndroid.fecharApp(FrmLogin.this, false);
	}

	public void logar(View view) {
		String strUsuario = String.valueOf(edtUsuario.getText());
		String strSenha = String.valueOf(edtSenha.getText());

		// If either field is empty, the user field is marked red with the cursor at its end, and
		// the database is not touched.
		if ((strUsuario.equals("")) || (strSenha.equals(""))) {
            edtUsuario.requestFocus();
            edtUsuario.setTextColor(Color.RED);
            edtUsuario.setSelection(String.valueOf(edtUsuario.getText()).length());
			Toast.makeText(this, "Informe os dados de autenticação!", Toast.LENGTH_SHORT).show();
		} else {
			try {
				UsuarioDB usuarioDB = new UsuarioDB(this);

                Usuario usuario = null;

				// The encrypted password is what autenticar compares, and a null result means no
				// matching user.
				usuario = usuarioDB.autenticar(strUsuario, BsCript.criptografa(strSenha));
				usuarioDB.close();

				if (usuario != null) {
					UsuarioEmpresa user = new UsuarioEmpresa();
					user.setUsuario(usuario);
					EmpresaDB empresaDB = new EmpresaDB(this);
                    // The company id comes from the session's logged company, not from the user
                    // record, so the session must already hold one before login.
                    Empresa empresa = (Empresa) empresaDB.get(Sessao.getEmpresaLogada().getId());
                    empresaDB.close();
                    user.setEmpresa(empresa);
						
					if (user != null) {
						Sessao.initSessao(user);

						// The flag is written on every successful login. When it is unchecked, the
						// stored user and password are blanked, so initComponents has nothing to
						// restore next time.
						Dispositivo.setPrefs("KEY_GRAVA_ACESSO", chkSalvarAcesso.isChecked());

						if (chkSalvarAcesso.isChecked()) {
							Dispositivo.setPrefs("KEY_USUARIO", String.valueOf(edtUsuario.getText()));
							Dispositivo.setPrefs("KEY_SENHA", String.valueOf(edtSenha.getText()));
						} else {
							Dispositivo.setPrefs("KEY_USUARIO", "");
							Dispositivo.setPrefs("KEY_SENHA", "");
						}
						
						 // Finishing before starting the menu removes the login screen from the
						 // back stack, so Back from the menu does not return here.
						 finish();
						 Intent intent = new Intent(FrmLogin.this, FrmMenuPrincipal.class);
						 startActivity(intent);
					}

				} else {
					edtUsuario.requestFocus();
                    G.msgErro(FrmLogin.this, "Falha de autenticação!\nUsuário ou Senha incorreto.");
				}

			} catch (Exception e) {
				// Any exception from the database or the encryption gets the same red marking, and
				// its message is shown as a toast.
				edtUsuario.requestFocus();
				edtUsuario.setTextColor(Color.RED);
				edtUsuario.setSelection(String.valueOf(edtUsuario.getText()).length());
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}

	}

	public void config(View view) {
		Intent intent = new Intent(this, FrmConfiguracao.class);
		// Flag "0" is the same value FrmSplash sends when offline access is unavailable.
		intent.putExtra("flag", "0");
		startActivity(intent);
	}
}
