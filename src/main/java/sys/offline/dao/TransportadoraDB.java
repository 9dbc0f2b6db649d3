/*
 * Binds the EntidadeDB logic to the TRANSPORTADORA table; nothing else is overridden.
 */
package sys.offline.dao;

import android.content.Context;

import sys.offline.dao.db.SYS_DB;

public class TransportadoraDB extends EntidadeDB {

	public TransportadoraDB(Context context) {
		super(context, SYS_DB.TRANSPORTADORA);
	}
}
