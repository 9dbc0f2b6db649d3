package model.business.entidade;

/** Situacao do cadastro; a posicao no spinner (ordinal) e o codigo gravado: 0 inativo, 1 ativo. */
public enum SituacaoEntidade {
	INATIVO, ATIVO
}
