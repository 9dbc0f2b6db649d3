package sys.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.business.entidade.ViewEntidade;
import model.business.usuario.Usuario;

import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;

/** Users; the password is kept as sent (already encrypted) and the employee by id. */
public class UsuarioDB extends DatabaseHandler {

	public UsuarioDB(Context context) {
		super(context, SYS_DB.USUARIO);
	}

	/** The user with this login and encrypted password, with his employee; null when none matches. */
	public Usuario autenticar(String login, String senha) {
		return (Usuario) primeiro(" WHERE USUARIO.LOGIN=? AND USUARIO.SENHA=?", login, senha);
	}

	@Override
	protected ContentValues getValues(Object objeto) {
		Usuario usuario = (Usuario) objeto;
		ContentValues v = new ContentValues();
		v.put("ID", usuario.getId());
		v.put("LOGIN", usuario.getLogin());
		v.put("SENHA", usuario.getSenha());
		v.put("ID_FUNCIONARIO", usuario.getFuncionario().getId());
		return v;
	}

	@Override
	protected Object getObjeto(Cursor c) {
		Usuario usuario = new Usuario();
		usuario.setId(inteiro(c, "ID"));
		usuario.setLogin(str(c, "LOGIN"));
		usuario.setSenha(str(c, "SENHA"));
		FuncionarioDB funcionarioDB = new FuncionarioDB(context);
		try {
			usuario.setFuncionario((ViewEntidade) funcionarioDB.get(inteiro(c, "ID_FUNCIONARIO")));
		} finally {
			funcionarioDB.close();
		}
		return usuario;
	}
}
