/*
 * Tests the configuration screen: server address and port on tab 0, company CNPJ and seller CPF on
 * tab 1, and saving. Before each test, setUp starts the stub servers, opens the screen and points
 * it at the local stub. escolher runs a picker round trip: it opens the picker, takes its first
 * row, and hands the picker's result back to the configuration screen. The saving test then checks
 * preferences, local tables and the terminal record on the stub server.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.websync.WebSyncServer;
import sys.Dispositivo;
import sys.offline.dao.EmpresaDB;
import sys.offline.dao.FuncionarioDB;
import sys.offline.dao.UsuarioDB;
import sys.pedido.view.config.FrmConfiguracao;
import sys.util.BsCript;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTest {

	/**
	 * Opened anew by setUp for every test.
	 */
	private Activity config;

	@Before
	public void setUp() throws Exception {
		App.servidores();
		config = App.iniciar();
		FrmConfiguracao.edtServidor.setText("127.0.0.1");
		// App.porta is the stub server's port; the second test swaps it for an unreachable one.
		FrmConfiguracao.edtPorta.setText("" + App.porta);
		// Tab 1 holds the CNPJ and CPF fields the tests start on.
		App.aba(config, 1);
	}

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/** "Buscar" beside the field, the picker's first row, "Sim", and the result back to the ActivityGroup. */
	private void escolher(EditText campo) {
		((ViewGroup) campo.getParent()).getChildAt(1).performClick();
		// The Buscar button only records the picker intent, so the test starts the picker itself
		// with App.abrir.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity picker = App.abrir(i);
		ListView lista = (ListView) picker.findViewById(R.id.listview);
		// Waits for the picker's list to load before tapping row 0.
		App.esperar(() -> lista.getCount() > 0);
		lista.performItemClick(null, 0, 0);
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// Passes the picker's result code and data to config as if the framework had returned
		// them.
		shadowOf(config).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The condition is always true; the call only lets the result handling run.
		App.esperar(() -> true);
	}

	@Test
	public void escolherEmpresaEVendedorGravarESincronizar() throws Exception {
		((ViewGroup) FrmConfiguracao.edtCnpj.getParent()).getChildAt(1).performClick();
		// The company picker lists 2 rows for "S" and 1 for "SU"; the seller picker lists 2 for
		// "S" and 1 for "SI".
		assertEquals("2 1", CatalogoTest.digitar("S", "SU"));
		((ViewGroup) FrmConfiguracao.edtCpf.getParent()).getChildAt(1).performClick();
		assertEquals("2 1", CatalogoTest.digitar("S", "SI"));
		escolher(FrmConfiguracao.edtCnpj);
		escolher(FrmConfiguracao.edtCpf);
		assertEquals(App.CNPJ, FrmConfiguracao.edtCnpj.getText().toString());
		assertEquals(App.CPF, FrmConfiguracao.edtCpf.getText().toString());
		App.clicar(config, "Gravar");
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// Saving asks twice, and both prompts are answered positively.
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// The screen finishes once saving is done, so the preference and table checks below see
		// the stored data.
		App.esperar(config::isFinishing);
		assertEquals("" + App.porta, Dispositivo.getPrefs("KEY_PORTA"));
		assertEquals(App.CPF, Dispositivo.getPrefs("KEY_CPF_USUARIO"));
		assertEquals("COMERCIAL EXEMPLO LTDA", new EmpresaDB(config).buscar(App.CNPJ).getNomeRazao());
		assertEquals("JOAO DA SILVA", new FuncionarioDB(config).buscar(App.CPF).getNomeRazao());
		// The seller's user is stored with the encrypted password, so this login authenticates.
		assertNotNull(new UsuarioDB(config).autenticar("JOAO", BsCript.criptografa("1234")));
		// The stub server has exactly one terminal record afterwards.
		assertEquals(1, WebSyncServer.getRegistros("terminais").size());
	}

	@Test
	public void testarConexaoMascarasEValidacao() {
		App.aba(config, 0);
		App.clicar(config, "Testar Conexão");
		// App.mensagem joins title, text and button labels with " | ".
		assertEquals("Informação | Servidor Válido! | OK |", App.mensagem(App.dialogo()));
		// Port 1 has no server, so the connection test fails.
		FrmConfiguracao.edtPorta.setText("1");
		App.clicar(config, "Testar Conexão");
		assertEquals("Informação | Erro de conexão! | OK |", App.mensagem(App.dialogo()));
		App.aba(config, 1);
		App.clicar(config, "Buscar");
		// After the failed test, the company search reports the server as not configured.
		assertEquals("Servidor não Configurado! | OK |", App.mensagem(App.dialogo()));

		FrmConfiguracao.edtCnpj.setText("11222333000181999");
		FrmConfiguracao.edtCpf.setText("123456789");
		// The mask drops digits past the CNPJ length and formats the partial CPF as far as its
		// digits go.
		assertEquals(App.CNPJ, FrmConfiguracao.edtCnpj.getText().toString());
		assertEquals("123.456.789", FrmConfiguracao.edtCpf.getText().toString());
		FrmConfiguracao.edtCpf.setText("12345678909");
		App.clicar(config, "Gravar");
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// With the port still bad, confirming the save gives an invalid-configuration message and
		// moves to tab 0.
		assertEquals("Configuração inválida! | OK |", App.mensagem(App.dialogo()));
		assertEquals(0, FrmConfiguracao.tabHost.getCurrentTab());

		FrmConfiguracao.edtPorta.setText("" + App.porta);
		App.aba(config, 1);
		FrmConfiguracao.edtCnpj.setText("");
		App.clicar(config, "Gravar");
		// An empty CNPJ is caught before any prompt, and tab 1 stays selected.
		assertEquals("Erro | CNPJ da Empresa não Informado! | OK |", App.mensagem(App.dialogo()));
		assertEquals(1, FrmConfiguracao.tabHost.getCurrentTab());
	}
}
