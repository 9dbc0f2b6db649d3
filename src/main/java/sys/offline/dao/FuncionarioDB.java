package sys.offline.dao;

import android.content.Context;

import sys.offline.dao.db.SYS_DB;

/** Sellers; NUM_PEDIDO is the last order number the seller used in his series. */
public class FuncionarioDB extends EntidadeDB {

	public FuncionarioDB(Context context) {
		super(context, SYS_DB.FUNCIONARIO);
	}

	public int getNumeroPedidoAtual(int idFuncionario) {
		return (int) valor("SELECT NUM_PEDIDO FROM FUNCIONARIO WHERE ID=?", idFuncionario);
	}

	public void setNumPedido(int idFuncionario, int numPedido) {
		atualizar(idFuncionario, "NUM_PEDIDO", numPedido);
	}
}
