/*
 * Keeps a product's extra texts and photo in PRODUTO_ADICIONAL, one row per product cadastro id,
 * which getChave names as the key column for the inherited handler. getValues and getObjeto map
 * the id, the characteristics, care and observation texts, and the photo to and from that row.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.produto.ProdutoAdicional;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** Additional data of a product, keyed by the product's cadastro id (ViewProduto.idProduto). */
public class ProdutoAdicionalDB extends DatabaseHandler {

	public ProdutoAdicionalDB(Context context) {
		super(context, SYS_DB.PRODUTO_ADICIONAL);
	}

	@Override
	protected String getChave() {
		return "ID_PRODUTO";
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		ProdutoAdicional pa = (ProdutoAdicional) objeto;
		ContentValues v = new ContentValues();
		v.put("ID_PRODUTO", pa.getIdProduto());
		v.put("CARACTERISTICAS", pa.getCaracteristicas());
		v.put("CUIDADOS", pa.getCuidados());
		v.put("OBSERVACOES", pa.getObservacoes());
		// The photo is stored as the string getFoto returns and read back with str.
		v.put("FOTO", pa.getFoto());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		ProdutoAdicional pa = new ProdutoAdicional();
		pa.setIdProduto(inteiro(c, "ID_PRODUTO"));
		pa.setCaracteristicas(str(c, "CARACTERISTICAS"));
		pa.setCuidados(str(c, "CUIDADOS"));
		pa.setObservacoes(str(c, "OBSERVACOES"));
		pa.setFoto(str(c, "FOTO"));
		return pa;
	}
}
