/*
 * Collects the device's registration data through setters only. With no getters, the field names
 * themselves become the keys of the serialized record, so renaming a field changes what the server
 * receives.
 */
package model.business.sistema;

import java.sql.Timestamp;

/** Registro do aparelho enviado ao servidor (terminal/registrar); so e serializado pelo Gson. */
public class Terminal {

	/**
	 * With a Gson built like JsonUtil.getGson, which does not call serializeNulls, String and
	 * Timestamp fields that are never set are left out, while int fields go out as 0.
	 */
	private int id;
	private String terminal;
	private String ip;
	private Timestamp hrAcessoIni;
	private Timestamp hrAcessoFim;
	private String so;
	private String nomeTerminal;
	private int servidor;
	private String usuarioSo;
	private int situacao;
	private String usuarioSistema;

	public void setId(int id) {
		this.id = id;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setHrAcessoIni(Timestamp hrAcessoIni) {
		this.hrAcessoIni = hrAcessoIni;
	}

	public void setHrAcessoFim(Timestamp hrAcessoFim) {
		this.hrAcessoFim = hrAcessoFim;
	}

	public void setSo(String so) {
		this.so = so;
	}

	public void setNomeTerminal(String nomeTerminal) {
		this.nomeTerminal = nomeTerminal;
	}

	public void setServidor(int servidor) {
		this.servidor = servidor;
	}

	public void setUsuarioSo(String usuarioSo) {
		this.usuarioSo = usuarioSo;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public void setUsuarioSistema(String usuarioSistema) {
		this.usuarioSistema = usuarioSistema;
	}
}
