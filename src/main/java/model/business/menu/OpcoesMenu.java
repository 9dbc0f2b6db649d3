package model.business.menu;

/** Item dos menus em grade: imagem (id de drawable) e nome. */
public class OpcoesMenu {

	private int imagem;
	private String nome;

	public OpcoesMenu(int imagem, String nome) {
		this.imagem = imagem;
		this.nome = nome;
	}

	public int getImagem() {
		return imagem;
	}

	public String getNome() {
		return nome;
	}
}
