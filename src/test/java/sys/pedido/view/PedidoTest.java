/*
 * Drives FrmCadPedido through its public static fields, imported statically, to build, price,
 * discount and save an order. It then works the order list, its options and popup menu, and the
 * filter screen over saved orders. The helpers share one pattern: act on a view, call App.esperar,
 * then read fields or the latest alert through ok(). The fields are static, so they may only be
 * used after App.menu has opened an order screen. After cad2 opens, the asserts read that second
 * order's values.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sys.pedido.view.pedido.FrmCadPedido.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import model.business.pedido.Pedido;
import model.business.usuario.Sessao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.websync.WebSyncServer;
import sys.json.JsonUtil;
import sys.offline.dao.PedidoDB;
import sys.util.G;

@RunWith(RobolectricTestRunner.class)
public class PedidoTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/** Types into a field, then moves the focus on, as the user leaving the field. */
	static void digitar(EditText campo, EditText proximo, String texto) {
		// The focus must move away after setText, so any handler that runs on leaving the field
		// sees the new text.
		campo.requestFocus();
		campo.setText(texto);
		proximo.requestFocus();
		App.esperar(() -> true);
	}

	/**
	 * Presses the positive button of the alert returned by App.alerta and waits. It returns that
	 * dialog's text as App.mensagem renders it, so a caller can both dismiss a message and inspect
	 * it.
	 */
	static String ok() {
		AlertDialog d = App.alerta();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.esperar(() -> true);
		return App.mensagem(d);
	}

	/**
	 * Joins the fields' text with single spaces, as in "101 ANA PEREIRA". Trim removes only the
	 * outer spaces, so an empty middle field still leaves a double space.
	 */
	static String txt(EditText... campos) {
		StringBuilder sb = new StringBuilder();
		for (EditText e : campos)
			sb.append(e.getText()).append(' ');
		return sb.toString().trim();
	}

	/** Long press on a row of the items list and a choice of its context menu, confirmed. */
	static void contexto(int linha, int opcao) {
		// Uses lvItems' child views, so linha counts laid-out rows, not adapter positions.
		lvItems.getChildAt(linha).performLongClick();
		App.alerta().getListView().performItemClick(null, opcao, 0);
		App.esperar(() -> true);
		ok();
	}

	@Test
	public void emitirPedido() throws Exception {
		Activity mp = App.menu(App.logar(), 2);
		Activity cad = App.menu(mp, 2);
		assertEquals("4/1", edtNumero.getText().toString());
		App.clicar(cad, "Gravar");
		assertTrue(ok().contains("Cliente não Informado!"));
		App.clicar(cad, "Buscar");
		App.escolher(cad, 0);
		assertEquals("101 ANA PEREIRA", txt(edtCodCliente, edtCliente));

		App.aba(cad, 1);
		// "2*1001" enters quantity 2 of product 1001. The screen shows 24 pieces, 12 per unit, and
		// a partial of 24 x 29,90 = 717,60.
		digitar(edtCodProd, edtQtdProd, "2*1001");
		assertEquals("1001 2 24 717,6000", txt(edtCodProd, edtQtdProd, edtQtdPecasProd, edtParcial));
		App.clicar(cad, "Adicionar");
		App.clicar(cad, "Produtos");
		App.escolher(cad, 0);
		assertEquals("1002 89,9000", txt(edtCodProd, edtVlUnitProd));
		App.clicar(cad, "+");
		digitar(edtVlUnitProd, edtQtdProd, "50,00");
		// A price below the minimum is refused. Afterwards the field is expected to hold 70,0000,
		// and quantity 2 gives 12 pieces, six per unit of 1002.
		assertTrue(ok().contains("Preço abaixo do minimo!"));
		assertEquals("2 12 70,0000", txt(edtQtdProd, edtQtdPecasProd, edtVlUnitProd));
		App.clicar(cad, "Adicionar");
		digitar(edtCodProd, edtQtdProd, "1001");
		App.clicar(cad, "Adicionar");
		// Entering 1001 a second time is refused as a duplicate item.
		assertTrue(ok().contains("Item: 1001, já foi lançado no pedido."));
		App.clicar(cad, "Limpar");
		digitar(edtCodProd, edtQtdProd, "2001");
		App.clicar(cad, "Adicionar");
		// Row 2, option 0 cancels item 3 (product 2001); the message line is expected to confirm
		// it.
		contexto(2, 0);
		assertEquals("Item: 3, foi cancelado!", txtMsg.getText().toString());
		// the list keeps its last row (item 3) selected
		App.clicar(cad, "Excluir Item");
		assertEquals("Item já se encontra cancelado!", ShadowToast.getTextOfLatestToast());
		// Option 1 on row 1 reloads item 2 (product 1002) into the fields. The taps +, - and +
		// leave it one unit up, 3 units or 18 pieces, and Adicionar writes it back. The ST of
		// 197,76 in the totals is 10 % of 1.977,60.
		contexto(1, 1);
		App.clicar(cad, "+");
		App.clicar(cad, "-");
		App.clicar(cad, "+");
		App.clicar(cad, "Adicionar");
		// 24 x 29,90 + 18 x 70,00; the cancelled item is out; VAREJO: ST 10%
		assertEquals("42 197,76 1.977,60 2.175,36", txt(EdtQtdTotalPecas, EdtValorST, EdtPrecoTotal, EdtPrecoTotalST));

		App.aba(cad, 3);
		App.clicar(cad, "Buscar");
		assertEquals("3 1", CatalogoTest.digitar("O", "BO"));
		App.clicar(cad, "Buscar");
		App.escolher(cad, 2);
		((ViewGroup) edtCodCondPagto.getParent()).getChildAt(2).performClick();
		assertEquals("2 1", CatalogoTest.digitar("30", "30/60/"));
		((ViewGroup) edtCodCondPagto.getParent()).getChildAt(2).performClick();
		App.escolher(cad, 1);
		assertEquals("3 CARTAO DE CREDITO 2 30/60 DIAS", txt(edtCodTipoPagto, edtTipoPagto, edtCodCondPagto, edtCondPagto));
		digitar(edtVlDesconto, edtPcDesconto, "5000");
		// A discount of 5000 exceeds the products' 1.977,60 and is refused.
		assertTrue(ok().contains("O valor desconto é maior que o valor dos produtos."));
		digitar(edtPcDesconto, edtVlDesconto, "5");
		// 5 % of 1.977,60 is 98,88, leaving 1.878,72.
		assertEquals("98,88 5,00 1.878,72", txt(edtVlDesconto, edtPcDesconto, edtVlTotal));
		// Typing the value instead: 77,60 off 1.977,60 leaves 1.900,00, which is 3,92 %. The ST of
		// 10 % on that is 190,00, and the total with ST is 2.090,00.
		digitar(edtVlDesconto, edtPcDesconto, "77,60");
		assertEquals("77,60 3,92 1.900,00 0,00 190,00 2.090,00", txt(edtVlDesconto, edtPcDesconto, edtVlTotal, edtVlrICMSST, edtVlrST, edtVlrPedidoComST));
		chkCobraST.performClick();
		// After chkCobraST is toggled, edtVlTotal is expected to read 2.090,00, with 190,00 of ST
		// and 1.900,00 without it.
		assertEquals("2.090,00 190,00 1.900,00", txt(edtVlTotal, edtVlrICMSST, edtVlrPedidoSemST));
		App.aba(cad, 1);
		// Price table row 1 brings the items tab's ST down to 0,00, and row 0 brings the 10 %
		// back. The discounted base of 1.900,00 stays the same in both.
		spTabela.setSelection(1);
		App.esperar(() -> true);
		assertEquals("0,00 1.900,00 1.900,00", txt(EdtValorST, EdtPrecoTotal, EdtPrecoTotalST));
		spTabela.setSelection(0);
		App.esperar(() -> true);
		assertEquals("190,00 1.900,00 2.090,00", txt(EdtValorST, EdtPrecoTotal, EdtPrecoTotalST));

		App.clicar(cad, "Gravar");
		ok();
		assertTrue(cad.isFinishing());
		// Reads the saved order back by number 4, series 1: total 2.090,00 with ST, discount
		// 77,60, and three items, the cancelled one included.
		Pedido p = new PedidoDB(cad).buscar(4, 1);
		assertEquals(2090.0, p.getVlrTotal(), 0.001);
		assertEquals(77.6, p.getVlrDesconto(), 0.001);
		assertEquals(3, p.getItems().size());
		// A JSON copy named PV<number>_<series>.json is written in G.DIR_PEDIDOS and must parse
		// back to the same total.
		String json = new String(Files.readAllBytes(new File(G.DIR_PEDIDOS, "PV4_1.json").toPath()), "UTF-8");
		assertEquals(2090.0, JsonUtil.getGson().fromJson(json, Pedido.class).getVlrTotal(), 0.001);

		// With price changes turned off in the session parameters, the next order's unit price
		// field must not take focus.
		Sessao.getParametros().getParamGeral().setHabAlterarPrecoVenda(0);
		Activity cad2 = App.menu(mp, 2);
		assertEquals("5/1", edtNumero.getText().toString());
		spTabPreco.setSelection(1);
		App.esperar(() -> true);
		assertEquals("TABELA ATACADO", pedidoVenda.getTabPreco().getDescricao());
		edtCodCliente.requestFocus();
		edtCodCliente.setText("101");
		App.aba(cad2, 1);
		// Client 101 already has order 4 this month, so moving to the items tab gives a warning.
		assertTrue(ok().contains("Já existe pedido's efetuado neste mês para este cliente!"));
		assertFalse(edtVlUnitProd.isFocusable());
	}

	/**
	 * Opens a new order from order-menu row 2 and sets the client code. It adds one product line
	 * (a text such as "3*2001" also carries a quantity), saves, confirms and checks the screen
	 * finished.
	 */
	static void novoPedido(Activity mp, String cliente, String produto) {
		Activity cad = App.menu(mp, 2);
		edtCodCliente.requestFocus();
		edtCodCliente.setText(cliente);
		App.aba(cad, 1);
		digitar(edtCodProd, edtQtdProd, produto);
		App.clicar(cad, "Adicionar");
		App.clicar(cad, "Gravar");
		ok();
		assertTrue(cad.isFinishing());
	}

	/** Taps an order of the list and one of its options. */
	static void opcao(ListView lv, int linha, int opcao) {
		// The tap opens an alert whose list holds the order options; opcao indexes that list.
		lv.performItemClick(null, linha, 0);
		App.alerta().getListView().performItemClick(null, opcao, 0);
		App.esperar(() -> true);
	}

	static void esperarLista(ListView lv, ListAdapter antes) {
		// The condition holds once the list has an adapter other than antes. Passing the adapter
		// taken before an action waits for the list to be rebuilt; passing null waits only for a
		// first adapter.
		App.esperar(() -> lv.getAdapter() != null && lv.getAdapter() != antes);
	}

	static String linhas(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Reads every adapter row, not only visible children, as "number status;", e.g. "5/1 EM
		// ABERTO;4/1 EM ABERTO;". Each row must be a Pedido or the cast fails.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			sb.append(((Pedido) lv.getAdapter().getItem(i)).getStrNumSer()).append(' ')
					.append(((Pedido) lv.getAdapter().getItem(i)).getStrStatus()).append(';');
		return sb.toString();
	}

	/**
	 * Sets number and document on the filter screen, runs Filtrar and returns the rows of the list
	 * on the screen that opens. An empty text leaves that criterion blank.
	 */
	static String filtrar(Activity fil, String numero, String doc) {
		((EditText) fil.findViewById(R.id.edtNumero)).setText(numero);
		((EditText) fil.findViewById(R.id.edtCpfCnpj)).setText(doc);
		App.clicar(fil, "Filtrar");
		Activity c = App.proxima();
		ListView lv = (ListView) c.findViewById(R.id.listview);
		App.esperar(() -> lv.getAdapter() != null);
		return linhas(lv);
	}

	@Test
	public void consultarPedidos() throws Exception {
		Activity mp = App.menu(App.logar(), 2);
		novoPedido(mp, "100", "1001");
		novoPedido(mp, "101", "3*2001");
		Activity cons = App.menu(mp, 0);
		ListView lv = (ListView) cons.findViewById(R.id.listview);
		esperarLista(lv, null);
		// Newest first, 5/1 before 4/1.
		assertEquals("5/1 EM ABERTO;4/1 EM ABERTO;", linhas(lv));
		// Order 5 for client 101: 3 units of 2001 at 199,90 give 599,70.
		assertTrue(App.texto(cons).contains("ANA PEREIRA | 345.678.901-75 | 599,70"));

		ListAdapter a = lv.getAdapter();
		((EditText) cons.findViewById(R.id.edtValue)).setText("bom preco");
		App.clicar(cons, "Pesquisar");
		esperarLista(lv, a);
		assertEquals("4/1 EM ABERTO;", linhas(lv));

		opcao(lv, 0, 2);
		Activity email = App.proxima();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("compras@bompreco.com.br", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		File html = new File(G.DIR_DOC, "PV4_1.html");
		assertEquals("file://" + html.getAbsolutePath(), envio.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("MERCADO BOM PRECO LTDA"));
		assertTrue(email.isFinishing());

		// Bluetooth on, no printer paired
		shadowOf(((BluetoothManager) cons.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
		// Option 4 prints. After the confirmation, the print screen reports that no printer is
		// paired and finishes.
		opcao(lv, 0, 4);
		ok();
		Activity impressao = App.proxima();
		assertTrue(ok().contains("Nenhuma impressora Bluetooth pareada!"));
		assertTrue(impressao.isFinishing());

		// Option 5, confirmed, sets negociado to 1 on order 4 and rebuilds the list.
		opcao(lv, 0, 5);
		a = lv.getAdapter();
		ok();
		esperarLista(lv, a);
		assertEquals(1, new PedidoDB(cons).buscar(4, 1).getNegociado());

		cons.findViewById(R.id.btnMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Popup item 0 is invoked through its listener and is expected to list both orders again,
		// so row 1 is 4/1.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		esperarLista(lv, lv.getAdapter());
		// Option 3, confirmed, cancels order 4, and its status cell turns red.
		opcao(lv, 1, 3);
		a = lv.getAdapter();
		ok();
		esperarLista(lv, a);
		assertEquals("5/1 EM ABERTO;4/1 CANCELADO;", linhas(lv));
		assertEquals(Color.RED, ((ColorDrawable) lv.getChildAt(1).findViewById(R.id.txtSituacao).getBackground()).getColor());
		opcao(lv, 1, 3);
		// The first ok answers the confirmation; the second reads the refusal to cancel an order
		// that is already cancelled.
		ok();
		assertTrue(ok().contains("Pedido de Venda não pode ser cancelado!"));
		// Popup item 3 is expected to leave only the cancelled order.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
		esperarLista(lv, lv.getAdapter());
		assertEquals("4/1 CANCELADO;", linhas(lv));

		// Option 0 opens the cancelled order for editing, which falls back to view mode: Gravar is
		// refused and the client code cannot take focus.
		opcao(lv, 0, 0);
		Activity edicao = App.proxima();
		assertTrue(ok().contains("Não é possível efetuar a alteração deste pedido."));
		App.clicar(edicao, "Gravar");
		assertTrue(ok().contains("Pedido de Venda em modo de visualização!"));
		assertFalse(edtCodCliente.isFocusable());
		App.clicar(edicao, "Cancelar");
		// Option 1 opens it for viewing; its items tab shows 12 pieces of 1001 at 29,90 = 358,80.
		opcao(lv, 0, 1);
		Activity vis = App.proxima();
		App.aba(vis, 1);
		assertTrue(App.texto(vis).contains("1001 | CAMISETA BASICA BRANCA | 12 | UN | 29,9000 | 358,8000"));
		assertFalse(edtCodProd.isFocusable());

		Activity fil = App.menu(mp, 1);
		// Filters by number 5, then by the unmasked document of order 4's client.
		assertEquals("5/1 EM ABERTO;", filtrar(fil, "5", ""));
		assertEquals("4/1 CANCELADO;", filtrar(fil, "", "33444555000181"));
		// the pickers open on the emulated clock's 1970: today is picked
		Calendar hoje = Calendar.getInstance();
		for (int id : new int[] { R.id.edtDtIni, R.id.edtDtFim })
			((DatePicker) fil.findViewById(id)).updateDate(hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
		assertEquals("5/1 EM ABERTO;4/1 CANCELADO;", filtrar(fil, "", ""));
	}
}
