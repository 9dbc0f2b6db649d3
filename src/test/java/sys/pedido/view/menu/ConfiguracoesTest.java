/*
 * Covers the Configurações submenu after App.logar: the company, seller and counts screens, the
 * access screen with server and port, and the version dialog. It also covers Restaurar: "Sim"
 * empties the business tables and keeps one company, parameter, employee and user row, and a later
 * Resgatar sync brings orders and their clients back.
 */
package sys.pedido.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.websync.WebSyncServer;
import sys.pedido.view.App;
import sys.pedido.view.R;
import sys.pedido.view.config.FrmConfiguracao;
import sys.pedido.view.sync.SincronizacaoTest;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/**
	 * Finishes the screen opened from menu row posicao before returning its text; the text is
	 * still read from the finished activity.
	 */
	static String abrir(Activity menu, int posicao) {
		Activity a = App.menu(menu, posicao);
		a.finish();
		return App.texto(a);
	}

	@Test
	public void configuracoes() throws Exception {
		Activity menu = App.logar();
		Activity conf = App.menu(menu, 4);
		assertTrue(abrir(conf, 0).contains("COMERCIAL EXEMPLO LTDA | Nome Fantasia | EXEMPLO DISTRIBUIDORA | CNPJ | 11.222.333/0001-81"));
		assertTrue(abrir(conf, 1).contains("JOAO DA SILVA | Apelido | JOAO | CPF | 123.456.789-09"));
		// After the first sync: 4 products, 3 clients, no orders yet.
		assertTrue(abrir(conf, 2).contains("Produtos | 4 registros. | Clientes | 3 registros. | Pedidos | 0 registros."));
		Activity acesso = App.menu(conf, 3);
		assertTrue(acesso instanceof FrmConfiguracao);
		assertTrue(App.texto(acesso).contains("127.0.0.1 | " + App.porta));
		acesso.finish();

		ListView lista = (ListView) conf.findViewById(R.id.listMenu);
		lista.performItemClick(null, 5, 0);
		assertTrue(App.mensagem(App.dialogo()).contains("Versão 3.0"));
		App.responder(AlertDialog.BUTTON_POSITIVE);

		// Restaurar: "Nao" keeps the base, "Sim" wipes it and reloads the company, seller and user
		lista.performItemClick(null, 4, 0);
		App.responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("CLIENTE=3", SincronizacaoTest.qtd(menu, "CLIENTE"));
		lista.performItemClick(null, 4, 0);
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// Restoring finishes the Configurações screen, so the test waits on conf::isFinishing
		// before counting the tables.
		App.esperar(conf::isFinishing);
		assertEquals("CLIENTE=0 PRODUTO=0 TABELA_PRECO=0 TIPO_PAGTO=0 EMPRESA=1 PARAM_DAV=1 FUNCIONARIO=1 USUARIO=1",
				SincronizacaoTest.qtd(menu, "CLIENTE", "PRODUTO", "TABELA_PRECO", "TIPO_PAGTO", "EMPRESA", "PARAM_DAV",
						"FUNCIONARIO", "USUARIO"));

		// then the seller's earlier orders, without the client portfolio, bring their own clients
		SincronizacaoTest.sincronizar(menu, 2, false);
		// After Resgatar with chkSyncClientes unchecked: products back to 4, 3 orders, and the 2
		// clients those orders reference.
		assertTrue(abrir(App.menu(menu, 4), 2).contains("Produtos | 4 registros. | Clientes | 2 registros. | Pedidos | 3 registros."));
	}
}
