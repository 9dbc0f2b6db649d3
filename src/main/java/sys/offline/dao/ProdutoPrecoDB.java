/*
 * Writes product prices into the local price table: getValues turns one ProdutoPreco into the
 * columns that the base gravar inserts or replaces. Reading is not mapped, so get and getLista
 * reach the base getObjeto, which throws.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;

import model.business.tabelaPreco.ProdutoPreco;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class ProdutoPrecoDB extends DatabaseHandler {

	public ProdutoPrecoDB(Context context) {
		super(context, SYS_DB.PRODUTO_PRECO);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ProdutoPreco produtoPreco = (ProdutoPreco) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", produtoPreco.getId());
		v.put("ID_TAB_PRECO", produtoPreco.getIdTabPreco());
		v.put("ID_PRODUTO", produtoPreco.getIdProduto());
		v.put("PRECO", produtoPreco.getPreco());
		return v;
	}
}
