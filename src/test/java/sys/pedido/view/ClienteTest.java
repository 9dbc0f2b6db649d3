/*
 * Covers the client list screens: the list itself with its region popup and situation spinner, and
 * the info screen with its call, e-mail and web actions. It also covers the document filter and
 * choosing a listed client to edit. regiao picks a popup item and returns the rows that follow.
 * aberta reads the next activity intent the application recorded as started.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.websync.WebSyncServer;
import sys.offline.dao.ClienteDB;
import sys.pedido.view.cliente.FrmCadCliente;

@RunWith(RobolectricTestRunner.class)
public class ClienteTest {

	@After
	public void parar() {
		WebSyncServer.stop();
	}

	static List<String> regiao(Activity a, int item) {
		a.findViewById(R.id.btnMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// item is the popup index: here 0 lists both clients of the default list and 2 lists one
		// region's client.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
		return App.linhas(a);
	}

	static Intent aberta() {
		// Each call takes the next recorded intent, so calls must follow the clicks in the same
		// order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void consultaFiltroEInformacoes() throws Exception {
		Activity clientes = App.menu(App.logar(), 1);
		Activity c = App.menu(clientes, 0);
		List<String> l = App.linhas(c);
		// The default situation lists two clients.
		assertEquals(2, l.size());
		// opening the screen loads its list once, under one progress dialog
		App.ocioso(100);
		int cargas = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			cargas += App.mensagem(d).startsWith("Consultando Clientes") ? 1 : 0;
		assertEquals(1, cargas);
		// Rows start with code, registration date and name, and client 101 comes before 100.
		assertTrue(l.get(0).startsWith("101;20/05/2022;ANA PEREIRA;") && l.get(1).startsWith("100;"));
		l = regiao(c, 2);
		assertEquals(1, l.size());
		assertTrue(l.get(0).endsWith("RUA BARAO DE JAGUARA, 1200 - CENTRO - Campinas/SP"));
		assertEquals(2, regiao(c, 0).size());
		((Spinner) c.findViewById(R.id.spSituacao)).setSelection(0);
		l = App.linhas(c);
		assertEquals(1, l.size());
		assertTrue(l.get(0).startsWith("102;15/01/2023;LOJA CENTRAL ME;"));

		((Spinner) c.findViewById(R.id.spSituacao)).setSelection(1);
		// Selection 1 brings back the two-row list; row 1 is client 100, opened by the long press
		// below.
		App.linhas(c);
		ListView lista = (ListView) c.findViewById(R.id.listview);
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 0);
		Activity info = App.proxima();
		assertTrue(App.texto(info).contains("Código | 100 | Data de Cadastro | 01/02/2022 | Nome/Razão Social | MERCADO BOM PRECO LTDA"));
		assertTrue(App.texto(info).contains("Endereço | PRACA DA SE; Nr: 10 | Complemento | LOJA 2 | Bairro | SE | Município/UF | São Paulo / SP | Região | CENTRO"));
		App.clicar(info, "Ligar Cel.");
		// Each action starts an intent whose URI (tel:, mailto:, http) is built from the client's
		// stored data.
		assertEquals("tel:11955551000", aberta().getDataString());
		App.clicar(info, "E-mail");
		assertEquals("mailto:compras@bompreco.com.br", aberta().getDataString());
		App.clicar(info, "Página Web");
		assertEquals("http://www.bompreco.com.br", aberta().getDataString());

		// Submenu item 1 is the filter screen; its results open in a new list activity.
		Activity f = App.menu(clientes, 1);
		((EditText) f.findViewById(R.id.edtCpfCnpj)).setText("345.678.901-75");
		App.clicar(f, "Filtrar");
		l = App.linhas(App.proxima());
		assertEquals(1, l.size());
		assertTrue(l.get(0).startsWith("101;"));
	}

	@Test
	public void pesquisaEEscolhaParaAlterar() throws Exception {
		Activity menu = App.logar();
		Activity c = App.menu(App.menu(menu, 1), 0);
		App.linhas(c);
		// "100" is client 100's code and part of its phones: a whole-field hit is listed once
		assertEquals(1, CatalogoTest.pesquisar(c, "100").size());
		assertTrue(CatalogoTest.pesquisar(c, "pereira").get(0).startsWith("101;"));
		assertEquals(0, CatalogoTest.pesquisar(c, "joinville").size());
		// An empty search lists both clients again.
		assertEquals(2, CatalogoTest.pesquisar(c, "").size());
		((ListView) c.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		App.responder(AlertDialog.BUTTON_POSITIVE);
		Activity cad = App.proxima();
		assertTrue(c.isFinishing());
		assertEquals("345.678.901-75", FrmCadCliente.edtCpfCnpj.getText().toString());
		FrmCadCliente.edtNomeFant.setText("ANA MODAS E CIA");
		// its own document is not taken as a duplicate
		assertTrue(CadClienteTest.gravar(cad).contains("Gravar alterações deste registro?"));
		// After the save, getSincronizado reads 0.
		assertEquals(0, new ClienteDB(menu).buscar("345.678.901-75").getSincronizado());
		assertEquals("ANA MODAS E CIA", new ClienteDB(menu).buscar("345.678.901-75").getNomeFant());
	}
}
