package model.business.sistema;

/** Entrada do log da sessao (erros da sincronizacao). */
public class Log {

	private String mensagem;

	public Log(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}

	@Override
	public String toString() {
		return mensagem;
	}
}
