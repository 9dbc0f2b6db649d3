package sys.pedido.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.websync.WebSyncServer;

@RunWith(RobolectricTestRunner.class)
public class FluxoTest {
	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	@Test
	public void logar() throws Exception {
		Activity a = App.logar();
		for (String t : new String[] {"CLIENTE", "PRODUTO", "TABELA_PRECO", "PRODUTO_PRECO", "REGIAO", "MUNICIPIO", "COND_PAGTO", "TIPO_PAGTO", "TRANSPORTADORA", "TIPO_FRETE", "PEDIDO", "EMPRESA", "FUNCIONARIO", "USUARIO"})
			System.out.println(t + " " + new sys.offline.dao.db.DatabaseHandler(a, sys.offline.dao.db.SYS_DB.valueOf(t)) {}.getQtdRegistros());
		assertTrue(App.texto(a).contains("JOAO"));
	}
}
