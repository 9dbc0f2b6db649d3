/*
 * Maps payment conditions between CondicaoPagamento objects and the COND_PAGTO table for the
 * inherited DatabaseHandler, which uses getValues to write a row and getObjeto to read one back.
 * The usage type is stored as its enum ordinal, so getListaVenda filters on ordinals and getObjeto
 * turns the stored number back into a constant by indexing values().
 */
package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.condicaoPagamento.CondicaoPagamento.TipoUsoCondPagto;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

public class CondPagtoDB extends DatabaseHandler {

	public CondPagtoDB(Context context) {
		super(context, SYS_DB.COND_PAGTO);
	}

	/** Conditions usable in a sale: VENDA and AMBOS. */
	public ArrayList<Object> getListaVenda() {
		// The two ordinals are bound to the two placeholders in order; since rows hold ordinals,
		// reordering the TipoUsoCondPagto constants would change which stored rows match.
		return consultar(" WHERE TIPO_USO IN (?,?) ORDER BY ID", TipoUsoCondPagto.VENDA.ordinal(), TipoUsoCondPagto.AMBOS.ordinal());
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		CondicaoPagamento condPagto = (CondicaoPagamento) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", condPagto.getId());
		v.put("DESCRICAO", condPagto.getDescricao());
		v.put("NR_PARCELAS", condPagto.getNrParcelas());
		v.put("TIPO_USO", condPagto.getTipoUso().ordinal());
		v.put("PC_ACRESCIMO", condPagto.getPcAcrescimo());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		CondicaoPagamento condPagto = new CondicaoPagamento();
		condPagto.setId(inteiro(c, "ID"));
		condPagto.setDescricao(str(c, "DESCRICAO"));
		condPagto.setNrParcelas(inteiro(c, "NR_PARCELAS"));
		// A stored TIPO_USO outside the range of values() throws ArrayIndexOutOfBoundsException
		// here.
		condPagto.setTipoUso(TipoUsoCondPagto.values()[inteiro(c, "TIPO_USO")]);
		condPagto.setPcAcrescimo(dbl(c, "PC_ACRESCIMO"));
		return condPagto;
	}
}
