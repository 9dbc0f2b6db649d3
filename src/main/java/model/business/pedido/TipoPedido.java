package model.business.pedido;

/**
 * Tipo do pedido, o spinner "Tabela" da aba Items: a posicao no spinner e o ordinal, que getValue()
 * e getIndex() devolvem.
 * <p>
 * Regra dos totais (Pedido.atualizaTotalizadores): o ICMS-ST (substituicao tributaria) e retido
 * na venda a quem revende ao consumidor.
 * <ul>
 * <li>VAREJO: cliente varejista; vlrST = getPcST() (10%) do valor liquido dos produtos (produtos -
 * desconto + acrescimo), arredondado em centavos.</li>
 * <li>ATACADO: cliente atacadista, que recolhe a ST quando revende; vlrST = 0, e os totais com e
 * sem ST sao iguais.</li>
 * </ul>
 * A ST calculada so entra no valor do pedido quando "Cobrar ST" esta marcado (cobrarSt = 1).
 */
public enum TipoPedido {

	VAREJO("VAREJO", 10), ATACADO("ATACADO", 0);

	private final String descricao;
	private final double pcST;

	TipoPedido(String descricao, double pcST) {
		this.descricao = descricao;
		this.pcST = pcST;
	}

	/** Percentual de ST sobre o valor liquido dos produtos. */
	public double getPcST() {
		return pcST;
	}

	public int getValue() {
		return ordinal();
	}

	public int getIndex() {
		return ordinal();
	}

	@Override
	public String toString() {
		return descricao;
	}
}
