/*
 * Plain user record with id, login, password and the linked employee, read and written through
 * getters and setters.
 */
package model.business.usuario;

import model.business.entidade.ViewEntidade;

/** Usuario do sistema; senha guardada criptografada (BsCript.criptografa). */
public class Usuario {

	private int id;
	private String login;
	private String senha;
	/**
	 * Starts as an empty ViewEntidade rather than null, so Sessao.initSessao gets an object as
	 * seller until setFuncionario replaces it.
	 */
	private ViewEntidade funcionario = new ViewEntidade();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public ViewEntidade getFuncionario() {
		return funcionario;
	}

	public void setFuncionario(ViewEntidade funcionario) {
		this.funcionario = funcionario;
	}

}
