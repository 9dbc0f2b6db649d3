package model.business.parametros;

public class ParamGeral {

	private int idEmpresa;
	/** 1: ao indicar o cliente no pedido abre a ficha dele. */
	private int exibirInfoCliPosIndicar;
	/** 1: o vendedor pode alterar o preco de venda do item. */
	private int habAlterarPrecoVenda;

	public int getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public int getExibirInfoCliPosIndicar() {
		return exibirInfoCliPosIndicar;
	}

	public void setExibirInfoCliPosIndicar(int exibirInfoCliPosIndicar) {
		this.exibirInfoCliPosIndicar = exibirInfoCliPosIndicar;
	}

	public int getHabAlterarPrecoVenda() {
		return habAlterarPrecoVenda;
	}

	public void setHabAlterarPrecoVenda(int habAlterarPrecoVenda) {
		this.habAlterarPrecoVenda = habAlterarPrecoVenda;
	}
}
