/*
 * Price table record whose identity is its id alone. hashCode returns id and equals compares only
 * ids, so two instances with the same id but different descriptions count as equal.
 */
package model.business.tabelaPreco;

public class TabelaPreco {

	private int id;
	private int seq;
	private String descricao;
	private int ativo;

	public TabelaPreco() {
	}

	/**
	 * Enough to look a table up through equals or hash sets; descricao stays null, so toString
	 * returns null.
	 */
	public TabelaPreco(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getAtivo() {
		return ativo;
	}

	public void setAtivo(int ativo) {
		this.ativo = ativo;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TabelaPreco && ((TabelaPreco) o).id == id;
	}

	/** Texto das listas de escolha da tabela. */
	@Override
	public String toString() {
		return descricao;
	}
}
