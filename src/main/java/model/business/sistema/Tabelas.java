package model.business.sistema;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/** Controle de sincronizacao: ultima atualizacao de cada tabela. */
public class Tabelas {

	private String tabela;
	private Timestamp atualizacao;

	public Tabelas() {
	}

	public Tabelas(String tabela, Timestamp atualizacao) {
		this.tabela = tabela;
		this.atualizacao = atualizacao;
	}

	public String getTabela() {
		return tabela;
	}

	public Timestamp getAtualizacao() {
		return atualizacao;
	}

	/**
	 * Parametro "atualizacao" das URLs de carga: yyyyMMddHHmmss (sem espacos), ou "" quando a tabela
	 * nunca foi sincronizada, o que pede a carga completa.
	 */
	public String getStrAtualizacao() {
		return atualizacao == null ? "" : new SimpleDateFormat("yyyyMMddHHmmss").format(atualizacao);
	}
}
