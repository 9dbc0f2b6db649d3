/*
 * Tests FrmLogin, reached after the servers are started and the app configured. Logging in with
 * chkSalvarAcesso checked refills the fields on the next launch. An empty password gives a toast,
 * and a wrong password gives an error dialog while the login screen stays open.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.websync.WebSyncServer;
import sys.pedido.view.menu.FrmMenuPrincipal;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Activity login;

	@Before
	public void setUp() throws Exception {
		App.servidores();
		App.configurar();
		login = App.iniciar();
	}

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/**
	 * Fills user and password and clicks OK, then calls App.esperar with an always-true condition
	 * before the caller checks the result.
	 */
	private void entrar(String usuario, String senha) {
		((TextView) login.findViewById(R.id.edtUsuario)).setText(usuario);
		((TextView) login.findViewById(R.id.edtSenha)).setText(senha);
		login.findViewById(R.id.btnOk).performClick();
		App.esperar(() -> true);
	}

	@Test
	public void entrarLembrandoAcesso() {
		((CheckBox) login.findViewById(R.id.chkSalvarAcesso)).setChecked(true);
		entrar("JOAO", "1234");
		assertTrue(App.proxima() instanceof FrmMenuPrincipal);
		// Launching again must bring back the saved user, password and checkbox, because
		// chkSalvarAcesso was checked before entrar.
		login = App.iniciar();
		assertEquals("JOAO", ((TextView) login.findViewById(R.id.edtUsuario)).getText().toString());
		assertEquals("1234", ((TextView) login.findViewById(R.id.edtSenha)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.chkSalvarAcesso)).isChecked());
	}

	@Test
	public void camposVaziosESenhaErrada() {
		entrar("JOAO", "");
		assertEquals("Informe os dados de autenticação!", ShadowToast.getTextOfLatestToast());
		entrar("JOAO", "4321");
		// App.mensagem renders a dialog as "title | message | buttons |", here "Erro", the
		// two-line message and one OK button.
		assertEquals("Erro | Falha de autenticação!\nUsuário ou Senha incorreto. | OK |", App.mensagem(App.dialogo()));
		// A failed authentication leaves the login activity running.
		assertFalse(login.isFinishing());
	}
}
