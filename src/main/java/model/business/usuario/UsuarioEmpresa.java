/*
 * Pairs a Usuario with its Empresa, both null until set; Sessao.initSessao reads both and keeps
 * its current company when getEmpresa is null.
 */
package model.business.usuario;

import model.business.empresa.Empresa;

/** Usuario ligado a empresa em que trabalha. */
public class UsuarioEmpresa {

	private Usuario usuario;
	private Empresa empresa;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
