/*
 * Writes freight types into the local table, mapping ID, DESCRICAO and CODIGO_NF for gravar;
 * reading is not mapped, so the base getObjeto throws on get or getLista.
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;

import model.business.entrega.TipoFrete;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class TipoFreteDB extends DatabaseHandler {

	public TipoFreteDB(Context context) {
		super(context, SYS_DB.TIPO_FRETE);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		TipoFrete tipoFrete = (TipoFrete) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", tipoFrete.getId());
		v.put("DESCRICAO", tipoFrete.getDescricao());
		v.put("CODIGO_NF", tipoFrete.getCodigoNF());
		return v;
	}
}
