// Stand-in for the company's ERP data server "WebSync": serves the load.jsp?tabela=... CSV loads and the
// rest/ JSON paths of sys.json.JsonUtil from records seeded from stubs/server/websync-data.json.
package stubs.websync;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.pedido.Pedido;
import sys.util.Const;

/**
 * http://host:port/WebSync/ (any answer means "server up"), /WebSync/load.jsp (CSV, ';', no header
 * line, columns in the order sync.Processo reads them), /WebSync/rest/... (JSON in the model beans'
 * field names) and the CEP service on CepServer.CONTEXTO. Records are Gson JsonObjects kept in memory;
 * what the app posts is stored until stop().
 */
public class WebSyncServer {

	public static final String DADOS = "stubs/server/websync-data.json";
	private static final String CONTEXTO = "/WebSync/";
	private static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";

	private static final String[] ENTIDADE = { "id", "dtCad", "nomeRazao", "nomeFant", "cpfCnpj", "rgIe", "situacao",
			"homePage", "regiao.id", "regiao.descricao", "municipio.codIBGE", "municipio.id", "municipio.nome",
			"municipio.uf", "telefone", "fax", "celular", "email", "endereco", "numero", "bairro", "complemento",
			"localZonaRestrita", "localDificilAcesso", "cep" };
	private static final String[] CLIENTE = { "idTipoPagto", "idCondPagto", "idTabPreco", "obs" };
	private static final String[] PRODUTO = { "id", "idProduto", "dataCadastro", "codigo", "gtin", "referencia",
			"descricao", "unidade", "grupo", "linha", "modelo", "marca", "departamento", "st", "aliquota", "cst",
			"cstOrigem", "ncm", "tipoProducao", "tipoItem", "status", "estoque", "custo", "custoMedio", "precoMinimo",
			"qtdCaixas" };

	private static final Gson gson = new GsonBuilder().setDateFormat(FORMATO_DATA).create();
	private static HttpServer server;
	private static JsonObject dados;

	/** args: port [data file] [CEP data file] */
	public static void main(String[] args) throws IOException {
		int porta = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DADOS,
				args.length > 2 ? args[2] : CepServer.DADOS);
		System.out.println("WebSync: http://127.0.0.1:" + porta + CONTEXTO + "  CEP: http://127.0.0.1:" + porta
				+ CepServer.CONTEXTO);
	}

	/** Port 0 takes a free port; returns the port bound. */
	public static int start(int port) throws IOException {
		return start(port, DADOS, CepServer.DADOS);
	}

	public static synchronized int start(int port, String arquivo, String arquivoCep) throws IOException {
		stop();
		try (Reader in = new InputStreamReader(new FileInputStream(arquivo), Const.DEFAULT_CHARSET)) {
			dados = JsonParser.parseReader(in).getAsJsonObject();
		}
		montarPedidos();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(CONTEXTO, WebSyncServer::atender);
		server.createContext(CepServer.CONTEXTO, new CepServer(arquivoCep));
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Copy of a stored list (empresas, vendedores, entidades, pedidos, terminais, ...). */
	public static synchronized JsonArray getRegistros(String nome) {
		return lista(nome).deepCopy();
	}

	/**
	 * The ERP's side of an order's life (invoicing, delivery...): the new status is reported in
	 * PEDIDOS_PENDENTES_SP until the app marks the order synchronised again.
	 */
	public static synchronized boolean setStatusPedido(int nrPedido, int serie, int status) {
		for (JsonElement e : lista("pedidos")) {
			JsonObject p = e.getAsJsonObject();
			if (num(p, "nrPedido") == nrPedido && num(p, "serie") == serie) {
				p.addProperty("status", status);
				p.addProperty("sincronizado", 0);
				return true;
			}
		}
		return false;
	}

	private static void atender(HttpExchange ex) throws IOException {
		int status = 200;
		String resposta;
		try {
			String caminho = ex.getRequestURI().getPath().substring(CONTEXTO.length());
			Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
			String corpo = new String(ex.getRequestBody().readAllBytes(), Const.DEFAULT_CHARSET);
			synchronized (WebSyncServer.class) {
				if (caminho.equals(""))
					resposta = "WebSync";
				else if (caminho.equals("load.jsp"))
					resposta = carga(p);
				else if (caminho.startsWith("rest/"))
					resposta = rest(caminho.substring(5), p, corpo);
				else
					resposta = null;
			}
			if (resposta == null) {
				status = 404;
				resposta = "";
			}
		} catch (Exception e) {
			status = 500;
			resposta = String.valueOf(e);
		}
		byte[] b = resposta.getBytes(Const.DEFAULT_CHARSET);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + Const.DEFAULT_CHARSET.name());
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static Map<String, String> parametros(String query) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				int i = par.indexOf('=');
				if (i > 0)
					p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	// ---------------------------------------------------------------- load.jsp (CSV)

	private static String carga(Map<String, String> p) {
		String atualizacao = digitos(p.get("atualizacao"));
		int idFun = inteiro(p.get("idFun"));
		int idEmp = inteiro(p.get("idEmp"));
		StringBuilder csv = new StringBuilder();
		String tabela = String.valueOf(p.get("tabela"));
		switch (tabela) {
		case "TTIPO_PAGAMENTO":
			for (JsonObject o : alterados("tiposPagamento", atualizacao))
				linha(csv, valores(o, "id", "descricao"));
			break;
		case "TCONDICAO_PGTO":
			for (JsonObject o : alterados("condicoesPagamento", atualizacao))
				linha(csv, txt(o, "id"), txt(o, "descricao"), txt(o, "nrParcelas"),
						String.valueOf(CondicaoPagamento.TipoUsoCondPagto.valueOf(txt(o, "tipoUso")).ordinal()));
			break;
		case "TREGIAO":
			// the seller's regions: his own and those of his clients
			Set<Integer> regioes = new HashSet<Integer>();
			for (JsonElement e : lista("entidades"))
				if (num(e.getAsJsonObject(), "idRepresentante") == idFun)
					regioes.add(num(e.getAsJsonObject(), "regiao.id"));
			JsonObject vendedor = primeiro(lista("vendedores"), "id", idFun);
			if (vendedor != null)
				regioes.add(num(vendedor, "regiao.id"));
			for (JsonObject o : alterados("regioes", atualizacao))
				if (idFun == 0 || regioes.contains(num(o, "id")))
					linha(csv, valores(o, "id", "descricao"));
			break;
		case "TCIDADES":
			// every city: a new client of the seller may live in any of them
			for (JsonObject o : alterados("municipios", atualizacao))
				linha(csv, valores(o, "id", "nome", "uf", "codIBGE"));
			break;
		case "VIEW_ENTIDADES":
			boolean clientes = "CLIENTEREP".equals(p.get("tipoEnt"));
			for (JsonObject o : alterados("entidades", atualizacao)) {
				if (clientes && num(o, "ehCliente") == 1 && (idFun == 0 || num(o, "idRepresentante") == idFun)) {
					linha(csv, valores(o, ENTIDADE), valores(o, CLIENTE));
				} else if (!clientes && num(o, "ehTransportadora") == 1) {
					linha(csv, valores(o, ENTIDADE));
				}
			}
			break;
		case "TTIPO_FRETE":
			for (JsonObject o : alterados("tiposFrete", atualizacao))
				linha(csv, valores(o, "id", "descricao", "codigoNF"));
			break;
		case "TPRODUTOS":
			for (JsonObject o : alterados("produtos", atualizacao))
				if (idEmp == 0 || num(o, "idEmpresa") == idEmp)
					linha(csv, valores(o, PRODUTO));
			break;
		case "TTABELA_PRECO":
			for (JsonObject o : alterados("tabelasPreco", atualizacao))
				if ((idEmp == 0 || num(o, "idEmpresa") == idEmp) && (idFun == 0 || !o.has("vendedores")
						|| o.getAsJsonArray("vendedores").contains(new JsonPrimitive(idFun))))
					linha(csv, valores(o, "id", "seq", "descricao", "ativo"));
			break;
		case "TTABELA_PRECOI":
			int idTabPreco = inteiro(p.get("idTabPreco"));
			for (JsonObject o : alterados("precos", atualizacao))
				if (num(o, "idTabPreco") == idTabPreco)
					linha(csv, valores(o, "id", "idTabPreco", "idProduto", "preco"));
			break;
		case "PEDIDOS_PENDENTES_SP":
			// orders whose server status the app has not taken yet (setSincronizado)
			for (JsonObject o : alterados("pedidos", ""))
				if ((idEmp == 0 || num(o, "idEmpresa") == idEmp) && (idFun == 0 || num(o, "vendedor.id") == idFun)
						&& num(o, "sincronizado") == 0)
					linha(csv, valores(o, "id", "nrPedido", "serie", "status"));
			break;
		default:
			return null;
		}
		return csv.toString();
	}

	/**
	 * Rows changed at or after atualizacao (yyyyMMddHHmmss; empty asks for all). A row's change
	 * time is its "alterado" or "dtAtualizacao"; a row without one was seeded before any load.
	 */
	private static List<JsonObject> alterados(String nome, String atualizacao) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : lista(nome)) {
			JsonObject o = e.getAsJsonObject();
			String alterado = digitos(o.has("alterado") ? txt(o, "alterado") : txt(o, "dtAtualizacao"));
			if (atualizacao.equals("") || (!alterado.equals("") && alterado.compareTo(atualizacao) >= 0))
				l.add(o);
		}
		return l;
	}

	private static String[] valores(JsonObject o, String... campos) {
		String[] v = new String[campos.length];
		for (int i = 0; i < campos.length; i++)
			v[i] = txt(o, campos[i]);
		return v;
	}

	private static void linha(StringBuilder csv, String[]... partes) {
		String sep = "";
		for (String[] parte : partes) {
			for (String v : parte) {
				// javacsv's text qualifier keeps ';', quotes and line breaks inside a field
				if (v.matches("(?s).*[;\"\r\n].*"))
					v = "\"" + v.replace("\"", "\"\"") + "\"";
				csv.append(sep).append(v);
				sep = ";";
			}
		}
		csv.append("\r\n");
	}

	private static void linha(StringBuilder csv, String... valores) {
		linha(csv, new String[][] { valores });
	}

	// ---------------------------------------------------------------- rest/ (JSON)

	private static String rest(String caminho, Map<String, String> p, String corpo) {
		String valor = p.get("value");
		switch (caminho) {
		case "empresa/buscarCNPJ":
			return json(porDoc(lista("empresas"), "cnpj", valor));
		case "empresa/buscarTodos":
			return lista("empresas").toString();
		case "parametros/buscar":
			return json(primeiro(lista("parametros"), "paramDAV.idEmpresa", inteiro(p.get("idEmpresa"))));
		case "entidade/buscarDOC":
			JsonObject entidade = porDoc(lista("vendedores"), "cpfCnpj", valor);
			return json(entidade != null ? entidade : porDoc(lista("entidades"), "cpfCnpj", valor));
		case "entidade/buscarRepresentantes":
			return lista("vendedores").toString();
		case "entidade/gravarViewEntidade":
			return json(gravarEntidade(JsonParser.parseString(corpo).getAsJsonObject()));
		case "usuarioEmpresa/buscarDOC":
			return json(usuarioEmpresa(valor));
		case "terminal/registrar":
			JsonObject terminal = JsonParser.parseString(corpo).getAsJsonObject();
			terminal.addProperty("id", maiorId(lista("terminais")) + 1);
			lista("terminais").add(terminal);
			return json(terminal);
		case "pedido/getNum":
			// last number used in the series (the app's seller keeps his last number too)
			int serie = inteiro(p.get("serie")), ultimo = 0;
			for (JsonElement e : lista("pedidos"))
				if (num(e.getAsJsonObject(), "serie") == serie)
					ultimo = Math.max(ultimo, num(e.getAsJsonObject(), "nrPedido"));
			return String.valueOf(ultimo);
		case "pedido/gravar":
			return json(gravarPedido(JsonParser.parseString(corpo).getAsJsonObject()));
		case "pedido/recuperarPedidosID":
			JsonArray ids = new JsonArray();
			for (JsonElement e : lista("pedidos")) {
				JsonObject o = e.getAsJsonObject();
				if (num(o, "vendedor.id") == inteiro(p.get("codFun")) && num(o, "serie") == inteiro(p.get("serie"))
						&& num(o, "idEmpresa") == inteiro(p.get("idEmp")))
					ids.add(num(o, "id"));
			}
			return ids.toString();
		case "pedido/buscar":
			return json(primeiro(lista("pedidos"), "id", inteiro(p.get("id"))));
		case "produto/getProdAdicional":
			return json(primeiro(lista("produtosAdicionais"), "idProduto", inteiro(p.get("id"))));
		}
		if (caminho.startsWith("pedido/setSincronizado/")) {
			JsonObject pedido = primeiro(lista("pedidos"), "id", inteiro(caminho.substring(23)));
			if (pedido != null)
				pedido.addProperty("sincronizado", p.containsKey("sincronizado") ? inteiro(p.get("sincronizado")) : 1);
			return json(pedido);
		}
		return null;
	}

	private static JsonObject usuarioEmpresa(String doc) {
		JsonObject funcionario = porDoc(lista("vendedores"), "cpfCnpj", doc);
		JsonObject registro = funcionario == null ? null : primeiro(lista("usuarios"), "idFuncionario", num(funcionario, "id"));
		if (registro == null)
			return null;
		JsonObject usuario = new JsonObject();
		usuario.add("id", registro.get("id"));
		usuario.add("login", registro.get("login"));
		usuario.add("senha", registro.get("senha"));
		usuario.add("funcionario", funcionario);
		JsonObject value = new JsonObject();
		value.add("usuario", usuario);
		value.add("empresa", primeiro(lista("empresas"), "id", num(registro, "idEmpresa")));
		return value;
	}

	/**
	 * A client posted by the app replaces the one with the same CPF/CNPJ; a new one keeps the app's id
	 * unless another record holds it. Its change time is now, so the next load hands it back.
	 */
	private static JsonObject gravarEntidade(JsonObject cliente) {
		JsonArray entidades = lista("entidades");
		JsonObject atual = porDoc(entidades, "cpfCnpj", txt(cliente, "cpfCnpj"));
		int id = atual != null ? num(atual, "id") : num(cliente, "id");
		if (atual == null && (id <= 0 || primeiro(entidades, "id", id) != null || primeiro(lista("vendedores"), "id", id) != null))
			id = Math.max(maiorId(entidades), maiorId(lista("vendedores"))) + 1;
		cliente.addProperty("id", id);
		cliente.addProperty("ehCliente", 1);
		cliente.addProperty("sincronizado", 1);
		cliente.addProperty("dtAtualizacao", new SimpleDateFormat(FORMATO_DATA).format(new Date()));
		substituir(entidades, atual, cliente);
		return cliente;
	}

	/**
	 * An order posted by the app replaces the one with the same company, series and number, else gets
	 * the next server id; it stays pending (sincronizado 0) until the app takes its status.
	 */
	private static JsonObject gravarPedido(JsonObject pedido) {
		JsonArray pedidos = lista("pedidos");
		JsonObject atual = null;
		for (JsonElement e : pedidos) {
			JsonObject o = e.getAsJsonObject();
			if (num(o, "idEmpresa") == num(pedido, "idEmpresa") && num(o, "serie") == num(pedido, "serie")
					&& num(o, "nrPedido") == num(pedido, "nrPedido"))
				atual = o;
		}
		int id = atual != null ? num(atual, "id") : maiorId(pedidos) + 1;
		pedido.addProperty("id", id);
		pedido.addProperty("idOnline", id);
		pedido.addProperty("sincronizado", 0);
		substituir(pedidos, atual, pedido);
		return pedido;
	}

	/**
	 * Seeded orders name their client, seller, price table, payment type and condition by id: they get
	 * the full records, and their totals are worked out by the app's own Pedido.
	 */
	private static void montarPedidos() {
		JsonArray pedidos = lista("pedidos");
		for (int i = 0; i < pedidos.size(); i++) {
			JsonObject o = pedidos.get(i).getAsJsonObject();
			o.add("cliente", primeiro(lista("entidades"), "id", num(o, "cliente.id")));
			o.add("vendedor", primeiro(lista("vendedores"), "id", num(o, "vendedor.id")));
			o.add("tabPreco", primeiro(lista("tabelasPreco"), "id", num(o, "tabPreco.id")));
			o.add("tipoPagto", primeiro(lista("tiposPagamento"), "id", num(o, "tipoPagto.id")));
			o.add("condPagto", primeiro(lista("condicoesPagamento"), "id", num(o, "condPagto.id")));
			Pedido pedido = gson.fromJson(o, Pedido.class);
			pedido.atualizaTotalizadores();
			pedidos.set(i, gson.toJsonTree(pedido));
		}
	}

	// ---------------------------------------------------------------- records

	private static JsonArray lista(String nome) {
		if (!dados.has(nome))
			dados.add(nome, new JsonArray());
		return dados.getAsJsonArray(nome);
	}

	private static void substituir(JsonArray l, JsonObject atual, JsonObject novo) {
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) == atual) {
				l.set(i, novo);
				return;
			}
		}
		l.add(novo);
	}

	private static JsonObject primeiro(JsonArray l, String campo, int valor) {
		for (JsonElement e : l)
			if (num(e.getAsJsonObject(), campo) == valor)
				return e.getAsJsonObject();
		return null;
	}

	/** CPF/CNPJ compared by digits, so masked and plain forms match. */
	private static JsonObject porDoc(JsonArray l, String campo, String doc) {
		String d = digitos(doc);
		for (JsonElement e : l)
			if (!d.equals("") && digitos(txt(e.getAsJsonObject(), campo)).equals(d))
				return e.getAsJsonObject();
		return null;
	}

	private static int maiorId(JsonArray l) {
		int id = 0;
		for (JsonElement e : l)
			id = Math.max(id, num(e.getAsJsonObject(), "id"));
		return id;
	}

	/** Value at a dotted path ("municipio.id"); "" when absent or null. */
	private static String txt(JsonObject o, String caminho) {
		JsonElement e = o;
		for (String campo : caminho.split("\\.")) {
			if (e == null || !e.isJsonObject())
				return "";
			e = e.getAsJsonObject().get(campo);
		}
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String caminho) {
		String v = txt(o, caminho);
		return v.equals("") ? 0 : (int) Double.parseDouble(v);
	}

	private static int inteiro(String v) {
		try {
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String digitos(String v) {
		return v == null ? "" : v.replaceAll("\\D", "");
	}

	private static String json(JsonObject o) {
		return o == null ? null : o.toString();
	}
}
