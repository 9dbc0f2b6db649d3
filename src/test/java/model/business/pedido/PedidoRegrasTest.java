/*
 * Robolectric tests of order rules: totals with discount, surcharge and ST, item sequencing with
 * duplicates and edits, status titles, and PedidoDB's monthly-order check. The helpers build an
 * item, add it under the order's next sequence, and recompute totals and check them within 0.001.
 */
package model.business.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sys.offline.dao.PedidoDB;

@RunWith(RobolectricTestRunner.class)
public class PedidoRegrasTest {

	static PedidoItem item(int produto, double caixas, double pecas, double vlUnit) {
		PedidoItem i = new PedidoItem();
		i.setIdProduto(produto);
		i.setQtdVolumes(caixas);
		i.setQtdPecas(pecas);
		i.setVlUnit(vlUnit);
		// Pieces come from boxes times pieces per box: item(1, 2, 12, 29.9) counts 24 pieces,
		// worth 717.60.
		i.atualizaQtd();
		return i;
	}

	static void lancar(Pedido p, PedidoItem i, boolean alteracao) {
		// The item takes the sequence the order will hand out next before it is added.
		i.setSeq(p.getSeqItem());
		p.addItem(i, alteracao);
	}

	static void totais(Pedido p, double desconto, double pcDesconto, double acrescimo, double st, double total) {
		p.atualizaTotalizadores();
		assertEquals(desconto, p.getVlrDesconto(), 0.001);
		assertEquals(pcDesconto, p.getPcDesconto(), 0.001);
		assertEquals(acrescimo, p.getVlrAcrescimo(), 0.001);
		assertEquals(st, p.getVlrST(), 0.001);
		assertEquals(total, p.getVlrTotal(), 0.001);
	}

	@Test
	public void totaisDescontoAcrescimoESt() {
		Pedido p = new Pedido();
		lancar(p, item(1, 2, 12, 29.9), false);
		lancar(p, item(2, 3, 6, 70), false);
		lancar(p, item(3, 1, 0, 199.9), false);
		p.cancelaSeq(3);
		// Item 3 is cancelled, so products are 24 × 29.90 + 18 × 70 = 1977.60 over 42 pieces. ST
		// is 10% of that, 197.76, and is not yet added to the total.
		totais(p, 0, 0, 0, 197.76, 1977.60);
		assertEquals(1977.60, p.getVlrProdutos(), 0.001);
		assertEquals(42, p.getQtdTotalPecas(), 0.001);

		p.setPcDesconto(5);
		// 5% of 1977.60 is 98.88, which leaves 1878.72 and an ST of 187.87.
		totais(p, 98.88, 5, 0, 187.87, 1878.72);
		p.setVlrDesconto(77.60);
		// A discount by value recomputes the percentage: 77.60 / 1977.60 ≈ 3.92%.
		totais(p, 77.60, 3.92, 0, 190, 1900);
		// the percentage shown (2 places) typed again keeps the discount by value
		p.setPcDesconto(3.92);
		totais(p, 77.60, 3.92, 0, 190, 1900);
		p.setVlrDesconto(5000);
		// A discount above the products value is capped at that value, so it becomes 100% and the
		// total 0.
		totais(p, 1977.60, 100, 0, 0, 0);

		p.setVlrDesconto(77.60);
		p.setPcAcrescimo(2);
		// A 2% surcharge on 1900 adds 38, and ST is 10% of 1938.
		totais(p, 77.60, 3.92, 38, 193.80, 1938);
		p.setCobrarSt(1);
		// With cobrarSt set, ST enters the total: 1938 + 193.80.
		totais(p, 77.60, 3.92, 38, 193.80, 2131.80);
		assertEquals(193.80, p.getVlrIcmsSt(), 0.001);
		assertEquals(2131.80 / 42, p.getPrecoPorPecaST(), 0.0001);
		p.setTipoPedido(TipoPedido.ATACADO);
		// An ATACADO order has zero ST even with cobrarSt set.
		totais(p, 77.60, 3.92, 38, 0, 1938);
		assertEquals(0, p.getVlrIcmsSt(), 0.001);
	}

	@Test
	public void itensSequenciaDuplicadoEAlteracao() {
		Pedido p = new Pedido();
		lancar(p, item(1, 1, 12, 29.9), false);
		lancar(p, item(2, 1, 6, 89.9), false);
		// Another item of the same product counts as existing, but the very item already in the
		// list does not, nor does a new product.
		assertTrue(p.existeItem(item(1, 1, 1, 1)));
		assertFalse(p.existeItem(p.getItems().get(0)));
		assertFalse(p.existeItem(item(3, 1, 1, 1)));

		PedidoItem novo = item(2, 3, 6, 70);
		// As an alteration, the item replaces the line of the same product in place and ends with
		// that line's sequence 2, instead of being appended.
		lancar(p, novo, true);
		assertEquals(2, p.getItems().size());
		assertSame(novo, p.getItems().get(1));
		assertEquals(2, novo.getSeq());

		p.cancelaSeq(1);
		assertFalse(p.existeItem(item(1, 1, 1, 1)));
		assertEquals(3, p.getSeqItem());
		// Once sequence 1 is cancelled, the same product added again is appended as a third line.
		// Only the live lines enter the products value.
		lancar(p, item(1, 2, 12, 29.9), true);
		assertEquals(3, p.getItems().size());
		assertEquals(1, p.getItems().get(0).getCancelado());
		p.atualizaTotalizadores();
		assertEquals(18 * 70 + 24 * 29.9, p.getVlrProdutos(), 0.001);
	}

	@Test
	public void situacoesDoMenuDeConsulta() {
		// the titles FrmConsPedidos' status menu lists, in status order
		String[] menu = { "EM ABERTO", "FATURADO", "CANCELADO", "LIBERADO", "ENTREGUE", "COBRADO", "FINALIZADO", "JUNTADO", "EXPEDIDO" };
		Pedido p = new Pedido();
		for (int s = 0; s < menu.length; s++) {
			// Status codes 0 to 8 map to the titles in menu order.
			p.setStatus(s);
			assertEquals(menu[s], p.getStrStatus());
		}
	}

	static Pedido pedido(int id, int numero, int cliente, int meses) {
		Pedido p = new Pedido();
		p.setId(id);
		p.setNrPedido(numero);
		p.getCliente().setId(cliente);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, meses);
		// meses shifts the issue date from now: -1 is last month, 0 is this month.
		p.setDtHrEmissao(new Timestamp(c.getTimeInMillis()));
		return p;
	}

	@Test
	public void pedidoMensalDoCliente() {
		PedidoDB db = new PedidoDB(RuntimeEnvironment.getApplication());
		db.gravar(pedido(1, 7, 100, -1));
		assertFalse(db.existePedidoMensal(100, 8));
		// Order 7 from last month did not count. Order 8 from this month is found when asked with
		// 9 but not with 8, not for another client, and not once cancelled.
		db.gravar(pedido(2, 8, 100, 0));
		assertTrue(db.existePedidoMensal(100, 9));
		assertFalse(db.existePedidoMensal(100, 8));
		assertFalse(db.existePedidoMensal(101, 9));
		db.cancelar(2);
		assertFalse(db.existePedidoMensal(100, 9));
	}
}
