/*
 * Walks the main menu after App.logar: the close dialog, the catalogue entry, and each of the
 * three submenus, whose rows must open the expected screens. A second test logs in straight after
 * configuration and expects the catalogue entry to fail for lack of a price table.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.websync.WebSyncServer;
import sys.pedido.view.cliente.FrmCadCliente;
import sys.pedido.view.config.FrmConfiguracao;
import sys.pedido.view.consulta.FrmConsCliente;
import sys.pedido.view.consulta.FrmConsPedidos;
import sys.pedido.view.consulta.FrmConsProdutos;
import sys.pedido.view.filtro.FrmFiltroCliente;
import sys.pedido.view.filtro.FrmFiltroPedido;
import sys.pedido.view.info.FrmInfoEmpresa;
import sys.pedido.view.info.FrmInfoSistema;
import sys.pedido.view.info.FrmInfoVendedor;
import sys.pedido.view.pedido.FrmCadPedido;
import sys.pedido.view.sync.FrmSync;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/**
	 * Taps row posicao of the screen's listMenu, then calls App.esperar with an always-true
	 * condition.
	 */
	private static void tocar(Activity a, int posicao) {
		((ListView) a.findViewById(R.id.listMenu)).performItemClick(null, posicao, 0);
		App.esperar(() -> true);
	}

	@Test
	public void menusAbremSuasTelas() throws Exception {
		Activity menu = App.logar();
		assertTrue(App.texto(menu).startsWith("Menu Principal\nStatus do Servidor: ONLINE\nEmpresa: COMERCIAL EXEMPLO LTDA\nUsuário: JOAO DA SILVA"));
		App.clicar(menu, "Fechar");
		assertEquals("Fechar aplicação? | Nao | Sim |", App.mensagem(App.dialogo()));
		// Answering Nao must keep the menu running.
		App.responder(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!menu.isFinishing());

		tocar(menu, 0);
		// Menu row 0 opens a chooser dialog; its second entry opens the catalogue, which is
		// expected to list TABELA ATACADO.
		App.dialogo().getListView().performItemClick(null, 1, 0);
		Activity catalogo = App.proxima();
		assertTrue(catalogo instanceof FrmConsProdutos && App.texto(catalogo).contains("TABELA ATACADO"));
		assertTrue(App.menu(menu, 3) instanceof FrmSync);

		Class<?>[][] telas = {{FrmConsCliente.class, FrmFiltroCliente.class, FrmCadCliente.class},
				{FrmConsPedidos.class, FrmFiltroPedido.class, FrmCadPedido.class},
				{FrmInfoEmpresa.class, FrmInfoVendedor.class, FrmInfoSistema.class, FrmConfiguracao.class}};
		String[] titulos = {"Menu >> Clientes", "Menu >> Pedido", "Menu >> Configurações"};
		for (int m = 0; m < 3; m++) {
			// Maps the loop index to a menu row: m=0 opens row 1 (Clientes), m=1 row 2 (Pedido),
			// m=2 row 4 (Configurações). Row 3 is FrmSync, checked above.
			Activity sub = App.menu(menu, m == 2 ? 4 : m + 1);
			assertEquals(titulos[m], ((TextView) sub.findViewById(R.id.txtTitle)).getText().toString());
			// The Configurações list has two rows beyond its four screens, so it expects 4 + 2 = 6
			// rows. Row 4 asks to restore the system and row 5 shows the version.
			assertEquals(telas[m].length + (m == 2 ? 2 : 0), ((ListView) sub.findViewById(R.id.listMenu)).getCount());
			for (int i = 0; i < telas[m].length; i++)
				assertEquals(telas[m][i], App.menu(sub, i).getClass());
			if (m == 2) {
				tocar(sub, 4);
				assertTrue(App.mensagem(App.dialogo()).startsWith("Efetuar a restauração do sistema?"));
				App.responder(AlertDialog.BUTTON_NEGATIVE);
				tocar(sub, 5);
				assertTrue(App.mensagem(App.dialogo()).contains("Versão 3.0"));
			}
			// The "Menu Principal" button must finish the submenu.
			App.clicar(sub, "Menu Principal");
			assertTrue(sub.isFinishing());
		}
	}

	@Test
	public void catalogoSemTabelaDePreco() throws Exception {
		App.servidores();
		App.configurar();
		Activity login = App.iniciar();
		((TextView) login.findViewById(R.id.edtUsuario)).setText("JOAO");
		((TextView) login.findViewById(R.id.edtSenha)).setText("1234");
		login.findViewById(R.id.btnOk).performClick();
		Activity menu = App.proxima();
		tocar(menu, 0);
		// Here the catalogue entry answers with an error dialog, because no price table can be
		// found for this session.
		assertTrue(App.mensagem(App.dialogo()).startsWith("Erro | Não foi possível localizar nenhuma Tabela de Preço."));
	}
}
