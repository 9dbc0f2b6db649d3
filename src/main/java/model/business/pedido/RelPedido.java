/*
 * Builds a sales-order report from a Pedido and its Empresa, either as an HTML page or as
 * fixed-width text, and getReport picks which one. Both outputs follow the same order: company
 * header, then order number, date, status and seller, then customer, non-cancelled items, the
 * stored totals from getValores, payment type and condition, and notes when not blank. The HTML
 * path passes every text field through html(). The TXT path uses nz() for nulls, pads lines to
 * LARGURA with linha and repete, and strips accents at the end. Numbers and dates go through
 * Funcoes.getFmtValue in both.
 */
package model.business.pedido;

import java.text.Normalizer;

import model.business.empresa.Empresa;
import model.business.entidade.ViewEntidade;
import model.business.relatorio.TipoSaidaRelatorio;
import sys.util.Funcoes;
import sys.util.Tipo;

/**
 * Relatorio do pedido: empresa, numero e emissao, cliente, itens nao cancelados, valores gravados no
 * pedido e pagamento. HTML para o anexo do e-mail; TXT em colunas de impressora termica (LARGURA
 * caracteres, sem acentos) para a impressora Bluetooth.
 */
public class RelPedido {

	/**
	 * Column count for the text report: repete(char) draws the separators with it and linha
	 * right-aligns values against it, so changing it reshapes every TXT line.
	 */
	private static final int LARGURA = 32;

	private Pedido pedido;
	private Empresa empresa;

	/**
	 * Both references are kept and read again on each getReport call, and every report
	 * dereferences both, so neither may be null.
	 */
	public RelPedido(Pedido pedido, Empresa empresa) {
		this.pedido = pedido;
		this.empresa = empresa;
	}

	public StringBuilder getReport(TipoSaidaRelatorio tipo) {
		// Any value other than HTML, including null, produces the text report.
		return tipo == TipoSaidaRelatorio.HTML ? getHtml() : getTxt();
	}

	private StringBuilder getHtml() {
		ViewEntidade cli = pedido.getCliente();
		StringBuilder sb = new StringBuilder("<html><head><title>Pedido de Venda ")
				.append(html(pedido.getStrNumSer())).append("</title></head><body>");
		sb.append("<h2>").append(html(empresa.getNomeRazao())).append("</h2><p>CNPJ: ").append(html(empresa.getCnpj()))
				.append("<br>").append(html(getEnderecoEmpresa())).append("<br>Fone: ").append(html(empresa.getTelefone()))
				.append(" E-mail: ").append(html(empresa.getEmail())).append("</p>");
		sb.append("<h3>Pedido de Venda: ").append(html(pedido.getStrNumSer())).append("</h3><p>Emiss&atilde;o: ")
				.append(html(data())).append("<br>Situa&ccedil;&atilde;o: ").append(html(pedido.getStrStatus()))
				.append("<br>Vendedor: ").append(html(pedido.getVendedor().getNomeRazao())).append("</p>");
		// The customer id is appended as returned, without html(); every other customer field is
		// escaped.
		sb.append("<h3>Cliente</h3><p>").append(cli.getId()).append(" - ").append(html(cli.getNomeRazao()))
				.append("<br>CPF/CNPJ: ").append(html(cli.getCpfCnpj())).append(" RG/IE: ").append(html(cli.getRgIe()))
				.append("<br>Endere&ccedil;o: ").append(html(cli.getStrEndereco())).append("<br>Fone: ")
				.append(html(cli.getTelefone())).append(" Celular: ").append(html(cli.getCelular()))
				.append(" E-mail: ").append(html(cli.getEmail())).append("</p>");
		sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\"><tr><th>Seq</th><th>C&oacute;digo</th>")
				.append("<th>Descri&ccedil;&atilde;o</th><th>UN</th><th>Qtde</th><th>Vl.Unit</th><th>Total</th></tr>");
		for (PedidoItem i : pedido.getItems()) {
			// Only cancelado == 1 hides an item; any other value is printed, and the totals below
			// are the stored order values, not sums of the printed rows.
			if (i.getCancelado() == 1)
				continue;
			sb.append("<tr><td>").append(i.getSeq()).append("</td><td>").append(html(i.getCodProduto()))
					.append("</td><td>").append(html(i.getDescricao())).append("</td><td>").append(html(i.getUnidade()))
					.append("</td><td align=\"right\">").append(fmt(Tipo.QTADE, i.getQtd()))
					.append("</td><td align=\"right\">").append(fmt(Tipo.MOEDA_4, i.getVlUnit()))
					.append("</td><td align=\"right\">").append(fmt(Tipo.MOEDA_2, i.getTotalParcial())).append("</td></tr>");
		}
		sb.append("</table><table>");
		// Labels are escaped, and values are appended exactly as fmt formatted them.
		for (String[] v : getValores())
			sb.append("<tr><td>").append(html(v[0])).append("</td><td align=\"right\">").append(v[1]).append("</td></tr>");
		sb.append("</table><p>Tipo de Pagamento: ").append(html(pedido.getTipoPagto().getDescricao()))
				.append("<br>Condi&ccedil;&atilde;o de Pagamento: ").append(html(pedido.getCondPagto().getDescricao()))
				.append("</p>");
		// The block appears only when the notes are non-null and not blank after trim; the notes
		// themselves are printed untrimmed.
		if (pedido.getObservacoes() != null && !pedido.getObservacoes().trim().isEmpty())
			sb.append("<p>Observa&ccedil;&otilde;es: ").append(html(pedido.getObservacoes())).append("</p>");
		return sb.append("</body></html>");
	}

	private StringBuilder getTxt() {
		ViewEntidade cli = pedido.getCliente();
		// Each separator is LARGURA copies of the character followed by a newline; '=' wraps the
		// report and the company block, '-' splits the other sections.
		String dupla = repete('=') + "\n", simples = repete('-') + "\n";
		StringBuilder sb = new StringBuilder(dupla);
		// Company and customer lines are not wrapped or cut here, so text longer than LARGURA goes
		// out as it is.
		sb.append(nz(empresa.getNomeRazao())).append("\nCNPJ: ").append(nz(empresa.getCnpj())).append('\n')
				.append(getEnderecoEmpresa()).append("\nFone: ").append(nz(empresa.getTelefone())).append('\n').append(dupla);
		sb.append("PEDIDO: ").append(pedido.getStrNumSer()).append("\nEMISSAO: ").append(data())
				.append("\nSITUACAO: ").append(pedido.getStrStatus()).append("\nVENDEDOR: ")
				.append(nz(pedido.getVendedor().getNomeRazao())).append('\n').append(simples);
		sb.append("CLIENTE: ").append(cli.getId()).append(" - ").append(nz(cli.getNomeRazao())).append("\nCPF/CNPJ: ")
				.append(nz(cli.getCpfCnpj())).append("\nEND: ").append(nz(cli.getStrEndereco())).append("\nFONE: ")
				.append(nz(cli.getTelefone())).append('\n').append(simples);
		for (PedidoItem i : pedido.getItems()) {
			if (i.getCancelado() == 1)
				continue;
			// Each item takes two lines: sequence, code and description, then a linha with
			// "quantity unit x unit price" on the left and the total on the right; for example a
			// 17-character left part and a 5-character total get 32 - 17 - 5 = 10 spaces.
			sb.append(i.getSeq()).append(' ').append(nz(i.getCodProduto())).append(' ').append(nz(i.getDescricao())).append('\n')
					.append(linha(fmt(Tipo.QTADE, i.getQtd()) + " " + nz(i.getUnidade()) + " x " + fmt(Tipo.MOEDA_4, i.getVlUnit()),
							fmt(Tipo.MOEDA_2, i.getTotalParcial())));
		}
		sb.append(simples);
		for (String[] v : getValores())
			sb.append(linha(v[0], v[1]));
		sb.append(simples).append("TIPO PAGTO: ").append(nz(pedido.getTipoPagto().getDescricao())).append("\nCOND. PAGTO: ")
				.append(nz(pedido.getCondPagto().getDescricao())).append('\n');
		if (pedido.getObservacoes() != null && !pedido.getObservacoes().trim().isEmpty())
			sb.append("OBS: ").append(nz(pedido.getObservacoes())).append('\n');
		sb.append(dupla).append("\n\n");
		// NFD splits each accented letter into a base letter plus combining marks, and \p{M}
		// deletes the marks, so "Situação" becomes "Situacao"; this runs over the whole text,
		// customer data included.
		return new StringBuilder(Normalizer.normalize(sb, Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
	}

	/** Valores gravados no pedido: produtos, desconto, acrescimo, ST cobrada e total. */
	private String[][] getValores() {
		// Always five rows in this order, read from the order's stored values; the discount label
		// embeds the formatted percentage between "DESCONTO (" and "%):".
		return new String[][] { { "PRODUTOS:", fmt(Tipo.MOEDA_2, pedido.getVlrProdutos()) },
				{ "DESCONTO (" + fmt(Tipo.MOEDA_2, pedido.getPcDesconto()) + "%):", fmt(Tipo.MOEDA_2, pedido.getVlrDesconto()) },
				{ "ACRESCIMO:", fmt(Tipo.MOEDA_2, pedido.getVlrAcrescimo()) },
				{ "ICMS ST:", fmt(Tipo.MOEDA_2, pedido.getVlrIcmsSt()) },
				{ "TOTAL:", fmt(Tipo.MOEDA_2, pedido.getVlrTotal()) } };
	}

	/** Endereco da empresa sem as partes vazias: "Rua - Bairro - Cidade/UF - CEP". */
	private String getEnderecoEmpresa() {
		// With both name and UF null or empty the result is just "/", which the loop below treats
		// as missing; with only the UF, say "SP", the part "/SP" is kept.
		String cidade = nz(empresa.getMunicipio().getNome()) + "/" + nz(empresa.getMunicipio().getUf());
		StringBuilder sb = new StringBuilder();
		for (String parte : new String[] { empresa.getEndereco(), empresa.getBairro(), cidade.equals("/") ? null : cidade,
				empresa.getCep() == null ? null : "CEP: " + empresa.getCep() })
			if (parte != null && !parte.trim().isEmpty())
				sb.append(sb.length() > 0 ? " - " : "").append(parte.trim());
		return sb.toString();
	}

	private String data() {
		return Funcoes.getFmtValue(Tipo.DATA, pedido.getDtHrEmissao());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String fmt(Tipo tipo, double valor) {
		return Funcoes.getFmtValue(tipo, valor);
	}

	/** Texto a esquerda e valor alinhado a direita na largura da impressora. */
	private static String linha(String texto, String valor) {
		// At least one space is always kept, so when text and value reach LARGURA the line grows
		// instead of being cut: a 30-character text and a 5-character value give a 36-character
		// line.
		int espacos = Math.max(1, LARGURA - texto.length() - valor.length());
		return texto + repete(' ', espacos) + valor + "\n";
	}

	private static String repete(char c) {
		return repete(c, LARGURA);
	}

	private static String repete(char c, int n) {
		// A new char array is filled with '\0', and each '\0' is replaced by c; n = 0 yields "",
		// and a negative n throws NegativeArraySizeException.
		return new String(new char[n]).replace('\0', c);
	}

	/** Escapa o texto para HTML; acentos viram entidades numericas (independe do charset do arquivo). */
	private static String html(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Each of < > & " and every char above 127 becomes a decimal reference, so 'ç' (231)
			// is written as "&#231;"; ASCII text otherwise passes through unchanged.
			if (c == '<' || c == '>' || c == '&' || c == '"' || c > 127)
				sb.append("&#").append((int) c).append(';');
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
