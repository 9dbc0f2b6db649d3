package sys.pedido.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.websync.WebSyncServer;
import sys.offline.dao.EmpresaDB;
import sys.offline.dao.FuncionarioDB;
import sys.pedido.view.config.FrmConfiguracao;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Before
	public void setUp() throws Exception {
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
	}
}
