package model.business.usuario;

import java.util.ArrayList;

import model.business.empresa.Empresa;
import model.business.entidade.ViewEntidade;
import model.business.localizacao.Localizacao;
import model.business.parametros.Parametros;
import model.business.sistema.Log;

/**
 * Sessao do aplicativo (estatica): configuracao do servidor, terminal, empresa e vendedor logados,
 * usuario, parametros, log da ultima sincronizacao e listas em cache. A empresa e o vendedor sao um
 * valor cada: setEmpresa/getEmpresaLogada e setFuncionario/getVendedorLogada usam o mesmo campo.
 */
public class Sessao {

	/** true depois do login (initSessao); a abertura do aplicativo volta para false. */
	public static boolean _initApp = false;
	/** Ultima pesquisa da consulta de produtos, restaurada ao reabrir a tela. */
	public static String keywordProdutos = "";

	private static String servidor;
	private static String servidorSec;
	private static String porta;
	private static String cnpjEmpresa;
	private static int codEmpresa;
	private static String cpfUsuario;
	private static int codUsuario;
	private static String usuarioLogado;
	private static String senhaUsuario;
	private static boolean gravaAcesso;
	private static String idTerminal;
	private static String ipTerminal;

	private static Empresa empresa;
	private static ViewEntidade vendedor;
	private static UsuarioEmpresa usuarioEmpresa;
	private static Parametros parametros;
	private static Localizacao localizacao;
	private static final ArrayList<Log> log = new ArrayList<Log>();

	private static ArrayList<Object> lstClientes;
	private static ArrayList<Object> lstItemsEstoque;
	private static ArrayList<Object> lstMunicipio;
	private static ArrayList<Object> lstRegiao;
	private static ArrayList<Object> lstTabPreco;
	private static ArrayList<Object> lstCondPagto;
	private static ArrayList<Object> lstTipoPagto;

	/**
	 * Abre a sessao do usuario autenticado: guarda o usuario, a empresa dele e o login; o vendedor
	 * passa a ser o funcionario do usuario quando nenhum foi carregado na abertura.
	 */
	public static void initSessao(UsuarioEmpresa user) {
		usuarioEmpresa = user;
		if (user.getEmpresa() != null)
			empresa = user.getEmpresa();
		usuarioLogado = user.getUsuario().getLogin();
		if (vendedor == null)
			vendedor = user.getUsuario().getFuncionario();
		_initApp = true;
	}

	public static Empresa getEmpresaLogada() {
		return empresa;
	}

	public static void setEmpresa(Empresa value) {
		empresa = value;
	}

	public static ViewEntidade getVendedorLogada() {
		return vendedor;
	}

	public static void setFuncionario(ViewEntidade value) {
		vendedor = value;
	}

	public static UsuarioEmpresa getUsuarioEmpresa() {
		return usuarioEmpresa;
	}

	public static void setUsuarioEmpresa(UsuarioEmpresa value) {
		usuarioEmpresa = value;
	}

	public static Parametros getParametros() {
		return parametros;
	}

	public static void setParametros(Parametros value) {
		parametros = value;
	}

	public static Localizacao getLocalizacao() {
		return localizacao;
	}

	public static void setLocalizacao(Localizacao value) {
		localizacao = value;
	}

	public static ArrayList<Log> getLog() {
		return log;
	}

	/** Mensagens do log, na ordem em que entraram, para a lista de exibicao. */
	public static String[] getListaLog() {
		String[] lista = new String[log.size()];
		for (int i = 0; i < lista.length; i++)
			lista[i] = log.get(i).getMensagem();
		return lista;
	}

	public static String getServidor() {
		return servidor;
	}

	public static void setServidor(String value) {
		servidor = value;
	}

	public static String getServidorSec() {
		return servidorSec;
	}

	public static void setServidorSec(String value) {
		servidorSec = value;
	}

	public static String getPorta() {
		return porta;
	}

	public static void setPorta(String value) {
		porta = value;
	}

	public static String getCnpjEmpresa() {
		return cnpjEmpresa;
	}

	public static void setCnpjEmpresa(String value) {
		cnpjEmpresa = value;
	}

	public static void setCodEmpresa(int value) {
		codEmpresa = value;
	}

	public static String getCpfUsuario() {
		return cpfUsuario;
	}

	public static void setCpfUsuario(String value) {
		cpfUsuario = value;
	}

	public static void setCodUsuario(int value) {
		codUsuario = value;
	}

	public static String getUsuarioLogado() {
		return usuarioLogado;
	}

	public static void setUsuarioLogado(String value) {
		usuarioLogado = value;
	}

	public static void setSenhaUsuario(String value) {
		senhaUsuario = value;
	}

	public static void setGravaAcesso(boolean value) {
		gravaAcesso = value;
	}

	public static String getIdTerminal() {
		return idTerminal;
	}

	public static void setIdTerminal(String value) {
		idTerminal = value;
	}

	public static String getIpTerminal() {
		return ipTerminal;
	}

	public static void setIpTerminal(String value) {
		ipTerminal = value;
	}

	public static void setLstClientes(ArrayList<Object> value) {
		lstClientes = value;
	}

	public static void setLstItemsEstoque(ArrayList<Object> value) {
		lstItemsEstoque = value;
	}

	public static void setLstMunicipio(ArrayList<Object> value) {
		lstMunicipio = value;
	}

	public static void setLstRegiao(ArrayList<Object> value) {
		lstRegiao = value;
	}

	public static void setLstTabPreco(ArrayList<Object> value) {
		lstTabPreco = value;
	}

	public static void setLstCondPagto(ArrayList<Object> value) {
		lstCondPagto = value;
	}

	public static void setLstTipoPagto(ArrayList<Object> value) {
		lstTipoPagto = value;
	}
}
