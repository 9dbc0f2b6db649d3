/*
 * Checks the launcher's first step against the WebSyncServer started before each test. On a fresh
 * install it opens FrmConfiguracao; after App.configurar it opens FrmLogin with the company and
 * seller loaded into Sessao.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.business.usuario.Sessao;
import stubs.websync.WebSyncServer;
import sys.pedido.view.config.FrmConfiguracao;
import sys.util.G;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Before
	public void setUp() throws Exception {
		// Paired with tearDown's WebSyncServer.stop(), so each test starts and stops the server
		// itself.
		App.servidores();
	}

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	@Test
	public void primeiraExecucaoAbreConfiguracao() {
		Activity a = App.iniciar();
		assertTrue(a instanceof FrmConfiguracao);
		assertTrue(App.texto(a).contains("8080"));
		// Starting the launcher must already have created the orders directory.
		assertTrue(G.DIR_PEDIDOS.isDirectory());
	}

	@Test
	public void empresaEVendedorGravadosAbremLogin() {
		App.configurar();
		assertTrue(App.iniciar() instanceof FrmLogin);
		assertEquals("COMERCIAL EXEMPLO LTDA", Sessao.getEmpresaLogada().getNomeRazao());
		assertEquals("JOAO DA SILVA", Sessao.getVendedorLogada().getNomeRazao());
	}
}
