/*
 * Robolectric tests of the local DAOs: order numbering per seller, and which orders and clients
 * wait for upload. They also cover how server copies of orders merge, the monthly-order check,
 * last price per client and product, product lookup within a price table, and user login. Helpers
 * build entities and orders; each item is given as a colon-separated string.
 */
package sys.offline.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.business.entidade.ViewEntidade;
import model.business.pedido.Pedido;
import model.business.pedido.PedidoItem;
import model.business.produto.ViewProduto;
import model.business.tabelaPreco.ProdutoPreco;
import model.business.tabelaPreco.TabelaPreco;
import model.business.usuario.Usuario;
import sys.offline.dao.ProdutoDB.TipoBuscaProduto;
import sys.util.BsCript;

/** Rules of the local database the sync, order and login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegrasBaseTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	static ViewEntidade entidade(int id, String doc, int sincronizado) {
		ViewEntidade e = new ViewEntidade();
		e.setId(id);
		e.setCpfCnpj(doc);
		e.setNomeRazao("ENTIDADE " + id);
		e.setSincronizado(sincronizado);
		return e;
	}

	/** Order of client idCliente, issued mesesAtras months ago, items "idProduto:price[:x]" (x = cancelled). */
	static Pedido pedido(int id, int nr, int idCliente, int status, int mesesAtras, String... items) {
		Pedido p = new Pedido();
		p.setId(id);
		p.setNrPedido(nr);
		p.setSerie(1);
		p.setStatus(status);
		// The client's document is "DOC" plus its id, and the client is stored as already synced.
		p.setCliente(entidade(idCliente, "DOC" + idCliente, 1));
		Calendar c = Calendar.getInstance();
		// mesesAtras counts back from now, so 0 is this month and 1 is last month.
		c.add(Calendar.MONTH, -mesesAtras);
		p.setDtHrEmissao(new Timestamp(c.getTimeInMillis()));
		ArrayList<PedidoItem> lista = new ArrayList<PedidoItem>();
		for (String i : items) {
			String[] v = i.split(":");
			PedidoItem item = new PedidoItem();
			// Items are numbered 1, 2, ... in the order given.
			item.setSeq(lista.size() + 1);
			item.setIdProduto(Integer.parseInt(v[0]));
			item.setVlUnit(Double.parseDouble(v[1]));
			// Any third field, not only "x", marks the item cancelled.
			item.setCancelado(v.length > 2 ? 1 : 0);
			lista.add(item);
		}
		p.setItems(lista);
		return p;
	}

	@Test
	public void numeracaoEPendencias() {
		ViewEntidade vendedor = entidade(10, "123.456.789-09", 1);
		vendedor.setNumPedido(3);
		FuncionarioDB funcionarioDB = new FuncionarioDB(ctx);
		funcionarioDB.gravar(vendedor);
		PedidoDB pedidoDB = new PedidoDB(ctx);
		// The next number is the seller's last number plus one, so 3 gives 4; a seller with no
		// record starts at 1.
		assertEquals(4, pedidoDB.getGeraNumero(10));
		assertEquals(1, pedidoDB.getGeraNumero(11));
		funcionarioDB.setNumPedido(10, 9);
		assertEquals(9, funcionarioDB.getNumeroPedidoAtual(10));
		// Once the last number is set to 9, the next one is 10.
		assertEquals(10, pedidoDB.getGeraNumero(10));

		// only unsent orders are pending; with negociados only the finalized ones
		Pedido aberto = pedido(1, 1, 100, 0, 0), negociado = pedido(2, 2, 100, 0, 0), enviado = pedido(3, 3, 100, 0, 0);
		negociado.setNegociado(1);
		enviado.setNegociado(1);
		enviado.setSincronizado(1);
		pedidoDB.gravar(aberto);
		pedidoDB.gravar(negociado);
		pedidoDB.gravar(enviado);
		// The open order and the negotiated one are pending, the synced one is not. Asked for
		// negotiated orders only, just number 2 comes back.
		assertEquals(2, pedidoDB.getListaPedidosPendentesEnvio(false).size());
		assertEquals(2, pedidoDB.getListaPedidosPendentesEnvio(true).get(0).getNrPedido());
		pedidoDB.setSincronizado(2, 1);
		// Once marked synced, order 2 leaves the pending list.
		assertTrue(pedidoDB.getListaPedidosPendentesEnvio(true).isEmpty());

		// a server copy replaces the order of the same number; a server key held here by another
		// order does not overwrite it
		Pedido copia = pedido(50, 2, 100, 1, 0), outro = pedido(1, 7, 100, 0, 0);
		pedidoDB.gravar(copia);
		pedidoDB.gravar(outro);
		// Four rows remain. copia took the place of number 2 with its status 1, and outro was
		// stored as a new row while order 1 kept id 1.
		assertEquals(4, pedidoDB.getQtdRegistros());
		assertEquals(1, pedidoDB.buscar(2, 1).getStatus());
		assertEquals(1, pedidoDB.buscar(1, 1).getId());

		// clients kept on the device get the next id and wait for upload
		ClienteDB clienteDB = new ClienteDB(ctx);
		clienteDB.gravar(entidade(100, "33.444.555/0001-81", 1));
		ViewEntidade novo = entidade(0, "529.982.247-25", 1);
		clienteDB.gravar(novo, true);
		// A client saved locally with id 0 gets the next id after the stored 100.
		assertEquals(101, novo.getId());
		ArrayList<ViewEntidade> pendentes = clienteDB.getListaClientesPendentesSincronia();
		// Only the client saved with the true flag is pending; the one saved through plain gravar
		// is not, though both were built as synced.
		assertEquals(1, pendentes.size());
		assertEquals("529.982.247-25", pendentes.get(0).getCpfCnpj());
		assertEquals(100, clienteDB.buscar("33.444.555/0001-81").getId());
		// An unknown document gives null.
		assertNull(clienteDB.buscar("111.111.111-11"));
	}

	@Test
	public void pedidoMensalEUltimoPreco() {
		PedidoDB pedidoDB = new PedidoDB(ctx);
		pedidoDB.gravar(pedido(1, 1, 100, 0, 0, "1:29.9", "2:10:x"));
		pedidoDB.gravar(pedido(2, 2, 100, 0, 1, "1:25"));
		pedidoDB.gravar(pedido(3, 3, 100, PedidoDB.CANCELADO, 0, "1:99"));
		// Asked with 9, the live order 1 of this month is found. Asked with 1 nothing counts,
		// since the last-month order and the cancelled order 3 do not.
		assertTrue(pedidoDB.existePedidoMensal(100, 9));
		assertFalse(pedidoDB.existePedidoMensal(100, 1));
		assertFalse(pedidoDB.existePedidoMensal(101, 9));
		ProdutoDB produtoDB = new ProdutoDB(ctx);
		// The price is 29.9 from this month's order, not 25 from the older order or 99 from the
		// cancelled one. A cancelled item gives 0, and so does another client.
		assertEquals(29.9, produtoDB.getUltimoPreco(100, 1), 0.001);
		assertEquals(0, produtoDB.getUltimoPreco(100, 2), 0.001);
		assertEquals(0, produtoDB.getUltimoPreco(101, 1), 0.001);
	}

	@Test
	public void produtoNaTabelaEAutenticacao() {
		ProdutoDB produtoDB = new ProdutoDB(ctx);
		ProdutoPrecoDB precoDB = new ProdutoPrecoDB(ctx);
		for (int id = 1; id <= 2; id++) {
			ViewProduto p = new ViewProduto();
			p.setId(id);
			p.setIdProduto(id);
			p.setCodigo("100" + id);
			produtoDB.gravar(p);
		}
		// Rows are {table, product, price}: table 1 prices product 1 at 29.9 and product 2 at
		// 89.9, while table 2 prices only product 1.
		double[][] precos = { { 1, 1, 29.9 }, { 2, 1, 24.9 }, { 1, 2, 89.9 } };
		for (int i = 0; i < precos.length; i++) {
			ProdutoPreco pp = new ProdutoPreco();
			pp.setId(i + 1);
			pp.setIdTabPreco((int) precos[i][0]);
			pp.setIdProduto((int) precos[i][1]);
			pp.setPreco(precos[i][2]);
			precoDB.gravar(pp);
		}
		// The price comes from the table passed, so code 1001 in table 2 gives 24.9. A product
		// without a price in that table, or an unknown code, gives null.
		assertEquals(24.9, produtoDB.buscar("1001", TipoBuscaProduto.CODIGO, new TabelaPreco(2)).getPreco(), 0.001);
		// With TipoBuscaProduto.ID the search text is the product id.
		ViewProduto porId = produtoDB.buscar("2", TipoBuscaProduto.ID, new TabelaPreco(1));
		assertEquals("1002", porId.getCodigo());
		assertEquals(89.9, porId.getPreco(), 0.001);
		assertNull(produtoDB.buscar("1002", TipoBuscaProduto.CODIGO, new TabelaPreco(2)));
		assertNull(produtoDB.buscar("9999", TipoBuscaProduto.CODIGO, new TabelaPreco(1)));

		new FuncionarioDB(ctx).gravar(entidade(10, "123.456.789-09", 1));
		Usuario u = new Usuario();
		u.setId(1);
		u.setLogin("JOAO");
		// the form the server keeps for "1234"
		u.setSenha("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4");
		u.setFuncionario(entidade(10, "123.456.789-09", 1));
		UsuarioDB usuarioDB = new UsuarioDB(ctx);
		usuarioDB.gravar(u);
		// autenticar takes the password already passed through BsCript.criptografa and returns the
		// user with its seller. A wrong password or an unknown login gives null.
		assertEquals("123.456.789-09", usuarioDB.autenticar("JOAO", BsCript.criptografa("1234")).getFuncionario().getCpfCnpj());
		assertNull(usuarioDB.autenticar("JOAO", BsCript.criptografa("4321")));
		assertNull(usuarioDB.autenticar("MARIA", BsCript.criptografa("1234")));
	}
}
