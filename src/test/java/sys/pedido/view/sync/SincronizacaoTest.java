package sys.pedido.view.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import model.business.entidade.ViewEntidade;
import model.business.municipio.Municipio;
import model.business.pedido.Pedido;
import model.business.regiao.Regiao;
import model.business.usuario.Sessao;
import stubs.websync.WebSyncServer;
import sys.json.JsonUtil;
import sys.offline.dao.ClienteDB;
import sys.offline.dao.PedidoDB;
import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;
import sys.pedido.view.App;
import sys.pedido.view.R;
import sys.pedido.view.pedido.FrmCadPedido;

@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	/** Counts of the local tables, "TABELA=n ...". */
	public static String qtd(Activity a, String... tabelas) {
		StringBuilder sb = new StringBuilder();
		for (String t : tabelas)
			sb.append(t).append('=').append(new DatabaseHandler(a, SYS_DB.valueOf(t)) {}.getQtdRegistros()).append(' ');
		return sb.toString().trim();
	}

	/** FrmSync in the given mode (0 Atualizacao, 1 Carga Completa, 2 Resgatar); returns the closing dialog's text. */
	public static String sincronizar(Activity menu, int modo, boolean clientes) {
		Activity sync = App.menu(menu, 3);
		((Spinner) sync.findViewById(R.id.spTipoSync)).setSelection(modo);
		((CheckBox) sync.findViewById(R.id.chkSyncClientes)).setChecked(clientes);
		App.clicar(sync, "Sincronizar");
		App.responder(AlertDialog.BUTTON_POSITIVE);
		AlertDialog d = App.dialogo();
		String texto = App.mensagem(d);
		d.dismiss();
		sync.finish();
		return texto;
	}

	/** A new order from Pedido de Venda > Emitir Novo Pedido: client, two of product 1001, saved. */
	static Pedido emitir(Activity menu, int cliente) {
		Activity menuPedido = App.menu(menu, 2);
		Activity cad = App.menu(menuPedido, 2);
		FrmCadPedido.edtCodCliente.setText("" + cliente);
		FrmCadPedido.setCliente(cad);
		App.aba(cad, 1);
		FrmCadPedido.edtCodProd.requestFocus();
		FrmCadPedido.edtCodProd.setText("2*1001");
		FrmCadPedido.edtQtdProd.requestFocus();
		App.clicar(cad, "Adicionar");
		App.clicar(cad, "Gravar");
		App.responder(AlertDialog.BUTTON_POSITIVE);
		assertTrue(cad.isFinishing());
		menuPedido.finish();
		return FrmCadPedido.pedidoVenda;
	}

	@Test
	public void sincronizar() throws Exception {
		Activity menu = App.logar();
		// Carga Completa: the seller's rows of every table
		assertEquals("CLIENTE=3 PRODUTO=4 TABELA_PRECO=2 PRODUTO_PRECO=8 REGIAO=2 MUNICIPIO=5 COND_PAGTO=3 TIPO_PAGTO=3 "
				+ "TRANSPORTADORA=1 TIPO_FRETE=3 EMPRESA=1 FUNCIONARIO=1 USUARIO=1 PEDIDO=0", qtd(menu, "CLIENTE", "PRODUTO",
				"TABELA_PRECO", "PRODUTO_PRECO", "REGIAO", "MUNICIPIO", "COND_PAGTO", "TIPO_PAGTO", "TRANSPORTADORA",
				"TIPO_FRETE", "EMPRESA", "FUNCIONARIO", "USUARIO", "PEDIDO"));

		ViewEntidade c = new ViewEntidade();
		c.setNomeRazao("CLIENTE NOVO");
		c.setCpfCnpj("529.982.247-25");
		c.setMunicipio(new Municipio(2, "Campinas", "SP", 3509502));
		c.setRegiao(new Regiao(2, "INTERIOR SP"));
		c.setEhCliente(1);
		c.setIdRepresentante(10);
		ClienteDB clienteDB = new ClienteDB(menu);
		clienteDB.gravar(c, true);
		Pedido p = emitir(menu, c.getId());
		assertEquals(4, p.getNrPedido());

		// Consultar > the order > Finalizar releases it for upload
		Activity menuPedido = App.menu(menu, 2);
		Activity cons = App.menu(menuPedido, 0);
		((ListView) cons.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		App.responder(AlertDialog.BUTTON_POSITIVE);
		cons.finish();
		menuPedido.finish();

		// Atualizacao: the client and the order go up
		assertTrue(sincronizar(menu, 0, true).contains("Sincronização finalizada!"));
		JsonArray pedidos = WebSyncServer.getRegistros("pedidos");
		assertEquals(4, pedidos.get(4).getAsJsonObject().get("nrPedido").getAsInt());
		assertTrue(pedidos.get(4).toString().contains("529.982.247-25"));
		assertTrue(WebSyncServer.getRegistros("entidades").toString().contains("CLIENTE NOVO"));
		// the uploaded client is marked sent, so the next run does not post it again
		assertTrue(clienteDB.getListaClientesPendentesSincronia().isEmpty());
		// the next order after the sync continues the seller's numbering
		assertEquals(5, emitir(menu, 100).getNrPedido());

		// the ERP invoices order 4, and order 7 of the series arrives from elsewhere: the next
		// Atualizacao brings the status back and moves the numbering forward
		PedidoDB pedidoDB = new PedidoDB(menu);
		Pedido outro = pedidoDB.buscar(4, 1);
		outro.setNrPedido(7);
		JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "pedido/gravar", outro);
		WebSyncServer.setStatusPedido(4, 1, 1);
		sincronizar(menu, 0, true);
		assertEquals(8, pedidoDB.getGeraNumero(10));
		assertEquals(7, Sessao.getVendedorLogada().getNumPedido());
		Pedido local = pedidoDB.buscar(4, 1);
		assertEquals(1, local.getStatus());
		assertEquals(1, local.getSincronizado());
		assertTrue(pedidoDB.getListaPedidosPendentesEnvio(true).isEmpty());
		assertTrue(clienteDB.getListaClientesPendentesSincronia().isEmpty());

		// Resgatar: the seller's earlier orders come back, the unsent order 5 is kept
		assertTrue(sincronizar(menu, 2, true).contains("Sincronização finalizada!"));
		assertEquals(6, pedidoDB.getQtdRegistros());
		for (int nr = 1; nr <= 3; nr++)
			assertNotNull(clienteDB.buscar(pedidoDB.buscar(nr, 1).getCliente().getCpfCnpj()));
		assertEquals(0, pedidoDB.buscar(5, 1).getSincronizado());

		// server down: the log is shown
		WebSyncServer.stop();
		assertTrue(sincronizar(menu, 0, true).contains("Sem comunicação com o servidor de dados!"));
	}
}
