/*
 * Tests the product catalogue screen and supplies list-screen helpers that the other tests here
 * reuse. The helpers open the catalogue for a price table, open a product's detail by long press,
 * and run a search. digitar types into a just-opened picker while checking that its list stays
 * consistent. App.linhas returns rows as ';'-joined field strings, which assertions match by
 * prefix or content. After each test the stub server stops and the static Sessao.keywordProdutos
 * is emptied, so neither carries into the next test.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import model.business.usuario.Sessao;
import stubs.websync.WebSyncServer;
import sys.pedido.view.consulta.FrmConsProdutos;

@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

	@After
	public void parar() {
		WebSyncServer.stop();
		Sessao.keywordProdutos = "";
	}

	/** "Catalogo de Produtos" on the main menu, then the price table picked in the dialog. */
	static Activity catalogo(Activity menu, int tabela) {
		((ListView) menu.findViewById(R.id.listMenu)).performItemClick(null, 0, 0);
		// The dialog lists the price tables in message order, so tabela 0 picks VAREJO and 1 picks
		// ATACADO.
		AlertDialog d = App.dialogo();
		assertTrue(App.mensagem(d).contains("TABELA VAREJO | TABELA ATACADO"));
		d.getListView().performItemClick(null, tabela, 0);
		return App.proxima();
	}

	/** Long press on a product row, as the catalogue opens the product's details. */
	static Activity detalhe(Activity lista, int linha) {
		ListView l = (ListView) lista.findViewById(R.id.listview);
		// The long-click listener is called directly with a null view, so it has to work from the
		// position alone.
		l.getOnItemLongClickListener().onItemLongClick(l, null, linha, 0);
		return App.proxima();
	}

	static List<String> pesquisar(Activity a, String texto) {
		((EditText) a.findViewById(R.id.edtValue)).setText(texto);
		App.clicar(a, "Pesquisar");
		// Returns the rows shown once the search has run.
		return App.linhas(a);
	}

	/**
	 * The list screen just started, searched once per text as the user types on, the list
	 * checked while each search runs: the rows after each.
	 */
	static String digitar(String... textos) throws InterruptedException {
		// digitar takes whatever activity was started last, so call it right after the button
		// press that opens the picker.
		Activity p = App.proxima();
		ListView l = (ListView) p.findViewById(R.id.listview);
		// Waits for the picker's first load before any typing.
		App.linhas(p);
		String r = "";
		for (String t : textos) {
			((EditText) p.findViewById(R.id.edtValue)).setText(t);
			// Typing starts a search; the short pause lets it begin, so the next check runs while
			// it may still be working.
			Thread.sleep(100);
			// the rows on screen stay as they are until the search hands its own over on the UI thread
			assertEquals(l.getCount(), l.getAdapter().getCount());
			// Row counts are joined by spaces: "S" then "SU" giving 2 and 1 yields "2 1".
			r += App.linhas(p).size() + " ";
		}
		// Closes the picker so the caller's own screen is in front again.
		p.finish();
		return r.trim();
	}

	@Test
	public void catalogoPorTabelaEGrupo() throws Exception {
		// Table row 1 is ATACADO, so the prices below are that table's.
		Activity p = catalogo(App.logar(), 1);
		assertTrue(App.texto(p).contains("Tab.Preço: TABELA ATACADO"));
		List<String> l = App.linhas(p);
		assertEquals(4, l.size());
		// Row fields are code, GTIN, reference, description, unit, group and price with four
		// decimals.
		assertTrue(l.get(0).startsWith("1002;7890000010023;CAL-JE;CALCA JEANS TRADICIONAL;UN;VESTUARIO;74,9000"));
		p.findViewById(R.id.btnMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Popup item 1 is the CALCADOS group; picking it narrows the list to that group's two
		// products.
		assertEquals("CALCADOS", menu.getMenu().getItem(1).getTitle());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
		l = App.linhas(p);
		assertEquals(2, l.size());
		assertTrue(l.get(1).startsWith("2001;"));
		String t = App.texto(detalhe(p, 1));
		assertTrue(t.contains("Código | 2001 | GTIN | 7890000020015"));
		assertTrue(t.contains("TENIS CORRIDA LEVE PR"));
		// With no client, the detail shows the price and no last-price line.
		assertTrue(t.contains("Preço | 169,9000") && !t.contains("Último Preço"));
	}

	@Test
	public void pesquisaPorVozCodigoDeBarrasECampo() throws Exception {
		Activity p = catalogo(App.logar(), 0);
		App.linhas(p);
		// The speech button starts the recognizer. Its phrases come back as a result and are
		// offered in a dialog, where row 1 ("jeans") is chosen as the search text.
		p.findViewById(R.id.btnFala).performClick();
		Intent fala = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, fala.getAction());
		Intent frases = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("calça", "jeans")));
		shadowOf(p).receiveResult(fala, Activity.RESULT_OK, frases);
		App.dialogo().getListView().performItemClick(null, 1, 0);
		App.clicar(p, "Pesquisar");
		List<String> l = App.linhas(p);
		assertEquals(1, l.size());
		assertTrue(l.get(0).contains("CALCA JEANS"));

		p.findViewById(R.id.btnBarCode).performClick();
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The scan result is placed in the search field unchanged.
		shadowOf(p).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7890000020015"));
		assertEquals("7890000020015", ((EditText) p.findViewById(R.id.edtValue)).getText().toString());
		App.clicar(p, "Pesquisar");
		assertTrue(App.linhas(p).toString().startsWith("[2001;"));

		// "1001" is the camiseta's code and part of its GTIN: a numeric whole-field hit is listed once
		assertEquals(1, pesquisar(p, "1001").size());
		assertEquals(0, pesquisar(p, "bota").size());
		// An empty search lists all four products again.
		assertEquals(4, pesquisar(p, "").size());
	}

	@Test
	public void ultimoPrecoAoClienteEFoto() throws Exception {
		Activity menu = App.logar();
		// The sync runs first with the additional-product box checked and sync type 2 selected.
		// The last-price and photo checks below depend on what it stores.
		Activity sync = App.menu(menu, 3);
		((CheckBox) sync.findViewById(R.id.chkSyncProdAdicional)).setChecked(true);
		((Spinner) sync.findViewById(R.id.spTipoSync)).setSelection(2);
		App.clicar(sync, "Sincronizar");
		// Confirms the sync; App.dialogo then waits for the dialog that follows.
		App.responder(AlertDialog.BUTTON_POSITIVE);
		App.dialogo();
		// as the order form opens the catalogue for client 100: the items of the client's last order
		Intent i = new Intent(menu, FrmConsProdutos.class).putExtra("addItem", "0").putExtra("idTabPreco", 1)
				.putExtra("descTabPreco", "TABELA VAREJO").putExtra("idCliente", 100);
		// Opened straight from an intent with the extras the order form passes, not from the menu.
		Activity p = App.abrir(i);
		List<String> l = App.linhas(p);
		assertEquals(1, l.size());
		assertTrue(l.get(0).startsWith("2002;"));
		// The detail of a product from the client's last order shows the price charged to that
		// client.
		assertTrue(App.texto(detalhe(p, 0)).contains("Último Preço ao Cliente | 79,9000"));

		// idCliente 0 opens the full catalogue instead of one client's last-order items.
		p = App.abrir(i.putExtra("idCliente", 0));
		assertTrue(pesquisar(p, "camiseta").get(0).startsWith("1001;"));
		Activity info = detalhe(p, 0);
		App.aba(info, 1);
		assertTrue(App.texto(info).contains("100% ALGODAO, MALHA 30.1 | Cuidados | LAVAR A MAO; NAO USAR ALVEJANTE"));
		// The detail screen is an ActivityGroup; its child activity "1" holds the photo view.
		ImageView foto = (ImageView) ((ActivityGroup) info).getLocalActivityManager().getActivity("1").findViewById(R.id.foto);
		assertNotNull(foto.getDrawable());
		// The stored photo decodes to a drawable 16 pixels wide.
		assertEquals(16, foto.getDrawable().getIntrinsicWidth());
	}
}
