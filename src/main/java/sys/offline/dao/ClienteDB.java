package sys.offline.dao;

import android.content.Context;

import java.util.ArrayList;

import model.business.entidade.ViewEntidade;

import sys.offline.dao.db.SYS_DB;

public class ClienteDB extends EntidadeDB {

	public ClienteDB(Context context) {
		super(context, SYS_DB.CLIENTE);
	}

	/**
	 * Saves a client kept on the device. With local set, a new client (id 0) gets the next free id
	 * and the record is marked for upload (sincronizado 0).
	 */
	public boolean gravar(ViewEntidade cliente, boolean local) {
		if (local) {
			if (cliente.getId() == 0) {
				cliente.setId(generateID());
			}
			cliente.setSincronizado(0);
		}
		return gravar(cliente);
	}

	/** Clients with this situation code; an empty region description means every region. */
	public ArrayList<Object> getListaClientes(String regiao, String situacao) {
		if (regiao == null || regiao.equals("")) {
			return consultar(" WHERE E.SITUACAO=? ORDER BY E.NOME_RAZAO", situacao);
		}
		return consultar(" WHERE E.SITUACAO=? AND R.DESCRICAO=? ORDER BY E.NOME_RAZAO", situacao, regiao);
	}

	public ArrayList<Object> getListaClientesDoc(String cpfCnpj) {
		return consultar(" WHERE E.CPF_CNPJ=? ORDER BY E.NOME_RAZAO", cpfCnpj);
	}

	/** Clients saved on the device and not yet sent. */
	public ArrayList<ViewEntidade> getListaClientesPendentesSincronia() {
		ArrayList<ViewEntidade> lista = new ArrayList<ViewEntidade>();
		for (Object o : consultar(" WHERE E.SINCRONIZADO=0 ORDER BY E.ID")) {
			lista.add((ViewEntidade) o);
		}
		return lista;
	}
}
