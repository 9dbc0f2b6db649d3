/*
 * Runs one background sync pass between the device's local database and the remote server. Each
 * area is switched on by a setter before execute is called. On the UI thread, onPreExecute clears
 * the session log and shows a blocking progress dialog. doInBackground then checks the server and,
 * if it answers, walks the enabled areas in a fixed order: company setup, payment types, regions
 * and towns, clients, carriers and freight, products and prices, orders, product extras and
 * earlier orders. Most areas read a semicolon CSV from load.jsp or JSON from the service, write
 * the rows through the matching DB class and stamp the area in the Tabelas control table. Errors
 * are caught per area and added to the session log, which onPostExecute shows in place of the
 * outcome message.
 */
package sys.pedido.view.sync;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonArray;

import java.io.InputStream;
import java.util.ArrayList;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.empresa.Empresa;
import model.business.entidade.ViewEntidade;
import model.business.entrega.TipoFrete;
import model.business.municipio.Municipio;
import model.business.parametros.Parametros;
import model.business.pedido.Pedido;
import model.business.produto.ProdutoAdicional;
import model.business.produto.ViewProduto;
import model.business.regiao.Regiao;
import model.business.sistema.Log;
import model.business.sistema.Tabelas;
import model.business.sistema.Terminal;
import model.business.tabelaPreco.ProdutoPreco;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;
import model.business.usuario.Sessao;
import model.business.usuario.UsuarioEmpresa;

import sys.json.JsonUtil;
import sys.offline.dao.ClienteDB;
import sys.offline.dao.CondPagtoDB;
import sys.offline.dao.EmpresaDB;
import sys.offline.dao.FuncionarioDB;
import sys.offline.dao.MunicipioDB;
import sys.offline.dao.ParamDAVDB;
import sys.offline.dao.ParamFinanceiroDB;
import sys.offline.dao.ParamGeralDB;
import sys.offline.dao.PedidoDB;
import sys.offline.dao.ProdutoAdicionalDB;
import sys.offline.dao.ProdutoDB;
import sys.offline.dao.ProdutoPrecoDB;
import sys.offline.dao.RegiaoDB;
import sys.offline.dao.TabelaPrecoDB;
import sys.offline.dao.TabelasDB;
import sys.offline.dao.TipoFreteDB;
import sys.offline.dao.TipoPagtoDB;
import sys.offline.dao.TransportadoraDB;
import sys.offline.dao.UsuarioDB;
import sys.offline.dao.db.DatabaseHandler;
import sys.offline.dao.db.SYS_DB;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.G;
import sys.util.ProgressDialogCustom;
import sys.util.UtilIP;
import sys.util.csv.CsvReader;
import sys.util.net.WorldWideWeb;

/**
 * The AsyncTask takes Integer params whose values are never read. It reports String progress
 * messages to the dialog and yields 1 when the server answered or 0 when it did not. The fields
 * tabelas, resp, inputStream and currentRow are scratch state shared by every section of
 * doInBackground, and clear() resets them between sections.
 */
public class Processo extends AsyncTask<Integer, String, Integer>
{

	/**
	 * When true, onPostExecute casts the context to Activity and finishes it, so the context
	 * passed in must then be an Activity or the cast throws.
	 */
	private boolean closeActivityOnPostExecute = false;
	/**
	 * Control row for the table being loaded. Its getStrAtualizacao value is sent as the
	 * atualizacao parameter of each load request. With carga set, a fresh Tabelas is used instead
	 * of the stored row, so the stored stamp is not sent.
	 */
	private Tabelas tabelas;
	/**
	 * Created in onPreExecute, so doInBackground and zerarTabelas depend on execute having run
	 * that step first.
	 */
	private TabelasDB tabelasDB = null;
	/**
	 * Gates the company, parameters, user and terminal steps, and it is also the only path into
	 * zerarTabelas.
	 */
	private boolean loadEmpresa = false;
	private boolean loadClientes = false;
	private boolean loadTransportadoras = false;
	private boolean loadProdutos = false;
	private boolean loadProdAdicional = false;
	private boolean loadPedidos = false;
	private boolean loadFinanceiros = false;
	private boolean loadRegioes = false;
	private boolean loadPedidosAntigos = false;
	/**
	 * Read only inside the loadEmpresa branch, so it has no effect unless that flag is also set;
	 * when both are true, every local table is wiped before the company step.
	 */
	private boolean defaultInitConfig = false;
	private boolean showMessage = false;
	private ProgressDialogCustom progress = null;
	private Context context = null;
	/**
	 * Holds the response of the latest JsonUtil call. Once validaResposta accepts it, element 1
	 * holds the body that is handed to Gson or parsed as a number.
	 */
	private String[] resp = null;
	private InputStream inputStream = null;
	/**
	 * Full-load mode: every table is requested with a fresh Tabelas stamp instead of the stored
	 * one, and both price tables are emptied before loading.
	 */
	private boolean carga = false;
	/**
	 * Row counter reused by every loop for its progress text; each loop resets it to zero before
	 * reading.
	 */
	private int currentRow = 0;

	/**
	 * The one context serves as the DB classes' context, the dialog's owner and, when closing is
	 * requested, the Activity to finish.
	 */
	public Processo(Context p_Context){
		this.context = p_Context;
	}

	public void setCarga(boolean value){
		this.carga = value;
	}

	public void setShowMessage(boolean value){
		this.showMessage = value;
	}

	public void setCloseActivityOnPostExecute(boolean value){
		this.closeActivityOnPostExecute = value;
	}

	public void setLoadPedidosAntigos(boolean value) {
		loadPedidosAntigos = value;
	}

	public void setLoadProdAdicional(boolean value){
		this.loadProdAdicional = value;
	}

	public void setLoadClientes(boolean value){
		this.loadClientes = value;
	}

	public void setLoadEmpresa(boolean loadEmpresa) {
		this.loadEmpresa = loadEmpresa;
	}

	public void setLoadFinanceiros(boolean value){
		this.loadFinanceiros = value;
	}

	public void setLoadPedidos(boolean value){
		this.loadPedidos = value;
	}

	public void setLoadProdutos(boolean value){
		this.loadProdutos = value;
	}

	public void setLoadRegioes(boolean value){
		this.loadRegioes = value;
	}

	public void setLoadTransportadoras(boolean value){
		this.loadTransportadoras = value;
	}

	@Override
	protected void onPreExecute(){
		
		// Clearing the log here, on the UI thread before the worker starts, means onPostExecute
		// only reports errors from this run.
		tabelasDB = new TabelasDB(context);
		
		Sessao.getLog().clear();
		setProgress();
		
	}

	/**
	 * Builds and shows a new dialog on each call. Back and outside touches cannot dismiss it, so
	 * it stays up until onPostExecute dismisses it.
	 */
	public void setProgress() {
		progress = new ProgressDialogCustom(context);
		progress.setMessage("Aguarde!\nIniciando sincronia...");
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.setTitle("Sincronização");
		progress.show();
	}

	@Override
	protected Integer doInBackground(Integer... params){

		// The whole pass runs on a worker thread while holding the monitor of the params array;
		// publishProgress hands each message to onProgressUpdate on the UI thread.
		synchronized (params){
			publishProgress("Conectando com o servidor WebSync");
			publishProgress("Validando acesso ao servidor de dados...");
			// Passes both server addresses and the port from the session. Every getUrlWSDL and
			// getUrlServer call below is made after this call.
			boolean _conectado = JsonUtil.setServer(context, Sessao.getServidor(), Sessao.getServidorSec(), Sessao.getPorta());
			
			// The log entry added here makes onPostExecute show the log list rather than the
			// no-connection error, because a non-empty log takes precedence there.
			if(!_conectado){
				publishProgress("Sem comunicação com o servidor de dados!");
				Sessao.getLog().add(new Log("Estabelencendo comunicação ao servidor: " + Sessao.getServidor() + "\nSem comunicação com o servidor de dados!\nValide as configurações de Rede..."));
			}

			publishProgress("Conectando ao servidor WebSync");
			if(_conectado){

				if(loadEmpresa){

					// Wiping runs before the company step, so the data loaded next goes into
					// emptied tables whose control rows hold null stamps.
					if(defaultInitConfig){
						publishProgress("Reiniciando configurações de Sistema...");
						zerarTabelas();
					}
					
					/**
					 * EMPRESA
					 */
					publishProgress("Atualizando informações da empresa.");
					try{
						// The company is looked up by the session CNPJ. Its town is written before
						// the company row, and the stamp is written only after both writes
						// succeed; an exception jumps to the catch and leaves the previous stamp
						// in place.
						resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("empresa/buscarCNPJ?value=%s", Sessao.getCnpjEmpresa()));
						if(JsonUtil.validaResposta(resp)){
							Empresa empresa = JsonUtil.getGson().fromJson(resp[1], Empresa.class);
							
							if(empresa != null){
								new MunicipioDB(context).gravar(empresa.getMunicipio());
								new EmpresaDB(context).gravar(empresa);						
								tabelasDB.gravar(new Tabelas(SYS_DB.EMPRESA.toString(), Funcoes.getCurrentTimestamp()));
							}
							
						}
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Empresa >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
					
					/**
					 * PARAMETROS
					 */
					publishProgress("Atualizando parametros de sistema.");
					try{
						// One response carries three parameter groups. Each group is saved to its
						// own table with its own stamp, and then the whole object becomes the
						// session parameters.
						resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("parametros/buscar?idEmpresa=%s", 1));
						if(JsonUtil.validaResposta(resp)){
							Parametros parametros = JsonUtil.getGson().fromJson(resp[1], Parametros.class);
							
							if(parametros != null){
								new ParamGeralDB(context).gravar(parametros.getParamGeral());
								tabelasDB.gravar(new Tabelas(SYS_DB.PARAM_GERAL.toString(), Funcoes.getCurrentTimestamp()));
								
								new ParamFinanceiroDB(context).gravar(parametros.getParamFinanceiro());
								tabelasDB.gravar(new Tabelas(SYS_DB.PARAM_FINANCEIRO.toString(), Funcoes.getCurrentTimestamp()));
								
								new ParamDAVDB(context).gravar(parametros.getParamDAV());
								tabelasDB.gravar(new Tabelas(SYS_DB.PARAM_DAV.toString(), Funcoes.getCurrentTimestamp()));
								
								Sessao.setParametros(parametros);
							}
						}
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Parametros >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}					
					
					/**
					 * USUÁRIO
					 */
					publishProgress("Atualizando informações do usuário & dados de funcionário..");
					try{						
						/**
						 * Atualiza dados de funcionario do usuario
						 */
						resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("entidade/buscarDOC?value=%s", Sessao.getCpfUsuario()));
						if(JsonUtil.validaResposta(resp)){
							ViewEntidade funcionario = JsonUtil.getGson().fromJson(resp[1], ViewEntidade.class);
							
							if(funcionario != null){								
								//grava municipio do funcionario
								new MunicipioDB(context).gravar(funcionario.getMunicipio());								
								//grava regiao do funcionario
								new RegiaoDB(context).gravar(funcionario.getRegiao());								
								// When this employee is the logged-in seller, the device's order
								// counter is copied onto the downloaded record before saving, so
								// the server copy does not replace the number kept locally.
								if( (Sessao.getVendedorLogada() != null) &&
									(Sessao.getVendedorLogada().getId() == funcionario.getId()) ){
									funcionario.setNumPedido( Sessao.getVendedorLogada().getNumPedido() );
								}								
								new FuncionarioDB(context).gravar(funcionario);
								
								//atualiza numero de pedido pela serie do funcionario
								resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "pedido/getNum?serie=" + funcionario.getSeriePedido());
								if(JsonUtil.validaResposta(resp)){
									int numServer = Funcoes.strToInt(resp[1]);
									int numLocal = new FuncionarioDB(context).getNumeroPedidoAtual(funcionario.getId());
									
									// Only moves the counter forward. With local 120 and server
									// 135, both the DB and the session seller get 135. With local
									// 140 and server 135, the counter stays at 140.
									if(numLocal < numServer){
										new FuncionarioDB(context).setNumPedido(funcionario.getId(), numServer);
										
										if( (Sessao.getVendedorLogada() != null) &&
											(Sessao.getVendedorLogada().getId() == funcionario.getId()) ){
											Sessao.getVendedorLogada().setNumPedido(numServer);
										}
									}
								}
								
								// The FUNCIONARIO stamp is written whenever an employee came back,
								// even if the number lookup did not validate.
								tabelasDB.gravar(new Tabelas(SYS_DB.FUNCIONARIO.toString(), Funcoes.getCurrentTimestamp()));
							}
						}
						
						/**
						 * Obtém usuario do sistema e atualiza em base
						 */
						resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("usuarioEmpresa/buscarDOC?value=%s", Sessao.getCpfUsuario()));
						if(JsonUtil.validaResposta(resp)){
							UsuarioEmpresa usuarioEmpresa = JsonUtil.getGson().fromJson(resp[1], UsuarioEmpresa.class);
							
							if(usuarioEmpresa != null){
								new UsuarioDB(context).gravar(usuarioEmpresa.getUsuario());
								Sessao.setUsuarioEmpresa(usuarioEmpresa);
								tabelasDB.gravar(new Tabelas(SYS_DB.USUARIO.toString(), Funcoes.getCurrentTimestamp()));
							}
						}
						
					}catch(Exception e){
						// One catch covers both the employee and the user steps, so an exception
						// in the employee part skips the user refresh as well.
						Sessao.getLog().add(new Log("Sync:Usuario >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
					
					/**
					 * TERMINAL
					 */
					publishProgress("Atualizando informações do terminal.");
					try{						
						// Registers this device as a terminal with a start time and no end time.
						// The boolean from validaResposta is discarded, and no stamp is written
						// for this step.
						Terminal terminal = new Terminal();
						terminal.setId(0);
						terminal.setTerminal(Sessao.getIdTerminal());
						terminal.setIp(UtilIP.getLocalIpAddress(false));
						terminal.setHrAcessoIni(Funcoes.getCurrentTimestamp());
						terminal.setHrAcessoFim(null);
						terminal.setSo("ANDROID");
						terminal.setNomeTerminal("MOBILE-ANDROID");
						terminal.setServidor(0);
						terminal.setUsuarioSo("SysCommerce");
						terminal.setSituacao(1);
						terminal.setUsuarioSistema(Sessao.getUsuarioLogado());
						
						resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "terminal/registrar", terminal);
						JsonUtil.validaResposta(resp);
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Terminal >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
				}

				if(loadFinanceiros) {

					/**
					 * TIPO DE PAGTO
					 */
					try{
						publishProgress("Sincronizando tabela: Tipo de Pagto.");
						// With carga set, the fresh Tabelas decides the atualizacao value;
						// otherwise the stored TIPO_PAGTO row does. A null returned by
						// tabelasDB.get throws on the next line, and the catch logs it.
						tabelas = carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.TIPO_PAGTO.toString());
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TTIPO_PAGAMENTO&atualizacao=" + tabelas.getStrAtualizacao());
						// The CSV is semicolon separated in the project's default charset. Fields
						// are read by position below, so the server's column order must match; the
						// header array only names the columns.
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DESCRICAO"});
		
						TipoPagtoDB tipoPagtoDB = new TipoPagtoDB(context);
						currentRow = 0;
						while(reader.readRecord()){
		
							// Blank records are skipped and not counted.
							if(!reader.getRawRecord().trim().equals("")){
		
								TipoPagamento value = new TipoPagamento();
		
								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDescricao(reader.get(1));
		
								tipoPagtoDB.gravar(value);
		
								currentRow++;
								publishProgress("Sincronizando tabela de Tipos de Pagamento\nRegistro(s): " + (currentRow + 1));
		
							}
		
						}
		
						// The stamp is written only after the loop ends without an exception. A
						// failure mid-stream leaves the earlier rows written but the old stamp in
						// place, so the next run requests from the old point again.
						tabelasDB.gravar(new Tabelas(SYS_DB.TIPO_PAGTO.toString(), Funcoes.getCurrentTimestamp()));
		
					}catch(Exception e){
		
						Sessao.getLog().add(new Log("Sync:TipoPagto >> Erro: " + e.getMessage()));
		
					}finally{
						clear();
					}

					/**
					 * CONDIÇÕES DE PAGTO
					 */
					try{
		
						publishProgress("Sincronizando tabela: Condição de Pagto.");
						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.COND_PAGTO.toString()));
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TCONDICAO_PGTO&atualizacao=" + tabelas.getStrAtualizacao());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DESCRICAO", "NR_PARCALAS", "TIPO_USO"});
		
						CondPagtoDB condPagtoDB = new CondPagtoDB(context);
		
						currentRow = 0;
						while(reader.readRecord()){
		
							if(!reader.getRawRecord().trim().equals("")){
		
								CondicaoPagamento value = new CondicaoPagamento();
		
								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDescricao(reader.get(1));
								value.setNrParcelas(Funcoes.strToInt(reader.get(2)));
								// The fourth column is an index into TipoUsoCondPagto: 0 maps to
								// the first constant, 1 to the second. A number past the last
								// constant throws, which ends this table in the catch with no
								// stamp.
								value.setTipoUso(CondicaoPagamento.TipoUsoCondPagto.values()[ Funcoes.strToInt(reader.get(3)) ]);
		
								condPagtoDB.gravar(value);
		
								currentRow++;
								publishProgress("Sincronizando tabela de Condições de Pagamento\nRegistro(s): " + (currentRow + 1));
		
							}
		
						}
		
						tabelasDB.gravar(new Tabelas(SYS_DB.COND_PAGTO.toString(), Funcoes.getCurrentTimestamp()));
		
					}catch(Exception e){
		
						Sessao.getLog().add(new Log("Sync:CondPagto >> Erro: " + e.getMessage()));
		
					}finally{
						clear();
					}
				}
				
				/**
				 * REGIAO
				 */
				if(loadRegioes){
					//regiao
					try{
						publishProgress("Sincronizando tabela: Regiões");
						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.REGIAO.toString()));
						// idFun comes from the session user's employee. If the user step did not
						// load it, the null chain throws, and the region table is logged and
						// skipped.
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TREGIAO&atualizacao=" + tabelas.getStrAtualizacao() + "&idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DESCRICAO"});

						RegiaoDB regiaoDB = new RegiaoDB(context);

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								Regiao value = new Regiao();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDescricao(reader.get(1));

								regiaoDB.gravar(value);

								currentRow++;
								publishProgress("Sincronizando tabela de Regiões\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.REGIAO.toString(), Funcoes.getCurrentTimestamp()));
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Regiao >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
					
					//municipio
					publishProgress("Sincronizando tabela: Municípios");
					try{
						// Towns keep their own stamp, separate from regions, so one can fail while
						// the other advances.
						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.MUNICIPIO.toString()));
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TCIDADES&atualizacao=" + tabelas.getStrAtualizacao() + "&idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "CIDADE", "UF", "COD_IBGE"});

						MunicipioDB municipioDB = new MunicipioDB(context);

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								Municipio value = new Municipio();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setNome(reader.get(1));
								value.setUf(reader.get(2));
								value.setCodIBGE(Funcoes.strToInt(reader.get(3)));

								municipioDB.gravar(value);

								currentRow++;
								publishProgress("Sincronizando tabela de Municípios\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.MUNICIPIO.toString(), Funcoes.getCurrentTimestamp()));
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Municipio >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
				}

				/**
				 * CARTEIRA DE CLIENTES
				 */
				if(loadClientes){
					publishProgress("Sincronizando tabela: Carteira de Clientes");

					// The three DB objects are created outside the try so that the finally can
					// close them on every path.
					MunicipioDB municipioDB = new MunicipioDB(context);
					RegiaoDB regiaoDB = new RegiaoDB(context);
					ClienteDB clienteDB = new ClienteDB(context);

					try{

						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.CLIENTE.toString()));
						// Requests CLIENTEREP entities for this employee, starting from the
						// CLIENTE stamp.
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?" +
							"tabela=VIEW_ENTIDADES&" +
							"tipoEnt=CLIENTEREP&" +
							"atualizacao=" + tabelas.getStrAtualizacao() + "&" +
							"idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId()
						);

						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DATACADASTRO", "NOME_RAZAO", "NOME_FANTASIA", "CNPJ_CPF", "IE_RG", "SITUACAO", "HOME_PAGE", "ID_REGIAO", "DESC_REGIAO", "COD_IBGE", "ID_CIDADE", "CIDADE", "UF", "FONE", "FAX", "CELULAR", "EMAIL", "ENDERECO", "NUMERO", "BAIRRO", "COMPLEMENTO", "LOCAL_ZONA_RESTRITA", "LOCAL_DIFICIL_ACESSO", "CEP", "ID_TIPO_PAGAMENTO", "ID_CONDICAO_PGTO", "ID_TABELA_PRECO", "OBS"});

						Regiao regiao = null;
						Municipio municipio = null;

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								ViewEntidade value = new ViewEntidade();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDtCad(Funcoes.strToTimeStamp(reader.get(1)));
								value.setDtAtualizacao(Funcoes.getCurrentTimestamp());
								value.setNomeRazao(reader.get(2));
								value.setNomeFant(reader.get(3));
								value.setCpfCnpj(reader.get(4));
								value.setRgIe(reader.get(5));
								value.setSituacao(Funcoes.strToInt(reader.get(6)));
								value.setHomePage(reader.get(7));

								// Region and town come from extra columns on the same client row:
								// the region takes its id and name from columns 8 and 9.
								regiao = new Regiao(Funcoes.strToInt(reader.get(8)), reader.get(9)); 
								value.setRegiao(regiao);

								// The Municipio constructor takes id, name, UF and IBGE code, so
								// columns 11, 12 and 13 are passed first and column 10 last, not
								// in file order.
								municipio = new Municipio(Funcoes.strToInt(reader.get(11)), reader.get(12), reader.get(13), Funcoes.strToInt(reader.get(10)));
								value.setMunicipio(municipio);

								value.setTelefone(reader.get(14));
								value.setFax(reader.get(15));
								value.setCelular(reader.get(16));
								value.setEmail(reader.get(17));
								value.setEndereco(reader.get(18));
								value.setNumero(reader.get(19));
								value.setBairro(reader.get(20));
								value.setComplemento(reader.get(21));
								value.setLocalZonaRestrita(Funcoes.strToInt(reader.get(22)));
								value.setLocalDificilAcesso(Funcoes.strToInt(reader.get(23)));
								value.setCep(reader.get(24));
								value.setIdTipoPagto(Funcoes.strToInt(reader.get(25)));
								value.setIdCondPagto(Funcoes.strToInt(reader.get(26)));
								value.setIdTabPreco(Funcoes.strToInt(reader.get(27)));
								value.setObs(reader.get(28));
								// Downloaded rows are flagged both as clients and as synchronized
								// with value 1.
								value.setEhCliente(1);
								value.setSincronizado(1);

								// Each client's region and town are written before the client row
								// itself.
								regiaoDB.gravar(regiao, false, false);
								municipioDB.gravar(municipio, false,false);
								clienteDB.gravar(value);

								currentRow++;
								publishProgress("Sincronizando tabela de Clientes\nRegistro(s): " + (currentRow + 1));

							}

						}

						// The CLIENTE stamp is written before the upload starts, so a failure
						// while sending still leaves the download stamp advanced.
						tabelasDB.gravar(new Tabelas(SYS_DB.CLIENTE.toString(), Funcoes.getCurrentTimestamp()));

						//Envia novos clientes
						publishProgress("Enviando Clientes (Novos).");
						// Local clients waiting to be sent are posted one per request. Only those
						// the server accepts are flagged 1 and saved again; a refused one keeps
						// its previous flag.
						ArrayList<ViewEntidade> clientes = clienteDB.getListaClientesPendentesSincronia();
						ViewEntidade cliente = null;

						currentRow = 0;
						for(int x = 0; x < clientes.size(); x++){
							cliente = clientes.get(x);

							resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "entidade/gravarViewEntidade", cliente);

							if(JsonUtil.validaResposta(resp)){
								cliente.setSincronizado(1);
								clienteDB.gravar(cliente);
							}
							currentRow++;
							publishProgress("Enviando Clientes...\nRegistro(s): " + (currentRow + 1));
						}

					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Clientes >> Erro: " + e.getMessage()));
					}finally{
						clienteDB.close();
						municipioDB.close();
						regiaoDB.close();
						clear();
					}
				}

				/**
				 * TRANSPORTADORAS E TIPOS DE FRETES
				 */
				if(loadTransportadoras){

					//TRANSPORTADORAS
					try{
						publishProgress("Sincronizando tabela: Listagem de Transportadoras");
						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.TRANSPORTADORA.toString()));
						// Carriers use the first 25 client columns, with no payment, price-table
						// or note fields, and are flagged as carriers rather than clients.
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=VIEW_ENTIDADES&tipoEnt=TRANSPORTADORA&atualizacao=" + tabelas.getStrAtualizacao());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DATACADASTRO", "NOME_RAZAO", "NOME_FANTASIA", "CNPJ_CPF", "IE_RG", "SITUACAO", "HOME_PAGE", "ID_REGIAO", "DESC_REGIAO", "COD_IBGE", "ID_CIDADE", "CIDADE", "UF", "FONE", "FAX", "CELULAR", "EMAIL", "ENDERECO", "NUMERO", "BAIRRO", "COMPLEMENTO", "LOCAL_ZONA_RESTRITA", "LOCAL_DIFICIL_ACESSO", "CEP"});

						TransportadoraDB transportadoraDB = new TransportadoraDB(context);

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								ViewEntidade value = new ViewEntidade();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDtCad(Funcoes.strToTimeStamp(reader.get(1)));
								value.setDtAtualizacao(Funcoes.getCurrentTimestamp());
								value.setNomeRazao(reader.get(2));
								value.setNomeFant(reader.get(3));
								value.setCpfCnpj(reader.get(4));
								value.setRgIe(reader.get(5));
								value.setSituacao(Funcoes.strToInt(reader.get(6)));
								value.setHomePage(reader.get(7));
								value.setRegiao(new Regiao(Funcoes.strToInt(reader.get(8)), reader.get(9)));
								value.setMunicipio(new Municipio(Funcoes.strToInt(reader.get(11)), reader.get(12), reader.get(13), Funcoes.strToInt(reader.get(10))));
								value.setTelefone(reader.get(14));
								value.setFax(reader.get(15));
								value.setCelular(reader.get(16));
								value.setEmail(reader.get(17));
								value.setEndereco(reader.get(18));
								value.setNumero(reader.get(19));
								value.setBairro(reader.get(20));
								value.setComplemento(reader.get(21));
								value.setLocalZonaRestrita(Funcoes.strToInt(reader.get(22)));
								value.setLocalDificilAcesso(Funcoes.strToInt(reader.get(23)));
								value.setCep(reader.get(24));
								value.setEhTransportadora(1);

								transportadoraDB.gravar(value);

								currentRow++;
								publishProgress("Sincronizando tabela: Transportadoras\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.TRANSPORTADORA.toString(), Funcoes.getCurrentTimestamp()));

					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Transportadoras >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}

					//TIPOS DE FRETE
					try{
						
						publishProgress("Sincronizando tabela: Tipo de Frete");
						tabelas = (carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.TIPO_FRETE.toString()));
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TTIPO_FRETE&atualizacao=" + tabelas.getStrAtualizacao());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "DESCRICAO", "CODIGO_NF"});

						TipoFreteDB tipoFreteDB = new TipoFreteDB(context);

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								TipoFrete value = new TipoFrete();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setDescricao(reader.get(1));
								value.setCodigoNF(Funcoes.strToInt(reader.get(2)));

								tipoFreteDB.gravar(value);

								currentRow ++;
								publishProgress("Sincronizando tabela de Tipos de Frete\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.TIPO_FRETE.toString(), Funcoes.getCurrentTimestamp()));

					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Tipo de Frete >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
				}

				/**
				 * CADASTRO DE PRODUTOS
				 */
				if(loadProdutos){
					try{
						publishProgress("Sincronizando tabela de Produtos");
						tabelas = carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.PRODUTO.toString());
						// Products are requested for the logged-in company and the session
						// employee. If either is missing, building the URL throws and the product
						// table is logged and skipped.
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TPRODUTOS&idEmp=" + Sessao.getEmpresaLogada().getId() + "&atualizacao=" + tabelas.getStrAtualizacao() + "&idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						// Twenty-six columns are read by index 0 to 25, so a column inserted on
						// the server shifts every later field.
						reader.setHeaders(new String[]{"ID", "ID_PRODUTO", "DATACADASTRO", "CODIGO_BARRAS", "CODIGO_EAN", "APELIDO", "DESCRICAO", "UNI_MED", "GRUPO", "LINHA", "MODELO", "MARCA", "DEPARTAMENTO", "ST", "ALIQUOTA", "CST", "CST_ORIGEM", "NCM", "TIPO_PRODUCAO", "TIPO_ITEM", "STATUS", "SALDO", "CUSTO", "CUSTO_MEDIO", "PRECO_MINIMO", "QTD_CAIXAS"});

						ProdutoDB produtoDB = new ProdutoDB(context);

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								ViewProduto value = new ViewProduto();

								value.setId(Funcoes.strToInt(reader.get(0)));
								value.setIdProduto(Funcoes.strToInt(reader.get(1)));
								value.setDataCadastro(Funcoes.strToTimeStamp(reader.get(2)));
								value.setCodigo(reader.get(3));
								value.setGtin(reader.get(4));
								value.setReferencia(reader.get(5));
								value.setDescricao(reader.get(6));
								value.setUnidade(reader.get(7));
								value.setGrupo(reader.get(8));
								value.setLinha(reader.get(9));
								value.setModelo(reader.get(10));
								value.setMarca(reader.get(11));
								value.setDepartamento(reader.get(12));
								value.setSt(reader.get(13));
								value.setAliquota(Funcoes.strToDouble(reader.get(14)));
								value.setCst(reader.get(15));
								value.setCstOrigem(reader.get(16));
								value.setNcm(reader.get(17));
								value.setTipoProducao(reader.get(18));
								value.setTipoItem(reader.get(19));
								value.setStatus(Funcoes.strToInt(reader.get(20)));
								value.setEstoque(Funcoes.strToDouble(reader.get(21)));
								value.setCusto(Funcoes.strToDouble(reader.get(22)));
								value.setCustoMedio(Funcoes.strToDouble(reader.get(23)));
								value.setPrecoMinimo(Funcoes.strToDouble(reader.get(24)));
								value.setQtdCaixas(Funcoes.strToDouble(reader.get(25)));

								produtoDB.gravar(value);

								currentRow++;
								publishProgress("Sincronizando tabela: Produtos\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.PRODUTO.toString(), Funcoes.getCurrentTimestamp()));
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Produtos >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}

					/**
					 * TABELA DE PRECOS
					 */
					publishProgress("Sincronizando Tabelas de Preço");

					/* TABELA DE PRECOS */
					try{						
						// In a full load, all price tables are deleted before downloading. A
						// failure there is logged under its own message, and the download still
						// runs.
						if(carga){
							try {
								new TabelaPrecoDB(context).deletarTodos();
							} catch (Exception e) {
								Sessao.getLog().add(new Log("Zerando tabelas de preço >> Erro: " + e.getMessage()));
							}finally{
								clear();
							}							
						}
						
						tabelas = carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.TABELA_PRECO.toString());
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TTABELA_PRECO&idEmp=" + Sessao.getEmpresaLogada().getId() + "&atualizacao=" + tabelas.getStrAtualizacao() + "&idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "SEQ", "DESCRICAO", "ATIVO"});

						TabelaPrecoDB tabelaPrecoDB = new TabelaPrecoDB(context);

						TabelaPreco tabelaPreco;

						currentRow = 0;
						while(reader.readRecord()){

							if(!reader.getRawRecord().trim().equals("")){

								tabelaPreco = new TabelaPreco();
								tabelaPreco.setId(Funcoes.strToInt(reader.get(0)));
								tabelaPreco.setSeq(Funcoes.strToInt(reader.get(1)));
								tabelaPreco.setDescricao(reader.get(2));
								tabelaPreco.setAtivo(Funcoes.strToInt(reader.get(3)));

								if(tabelaPreco != null) {
									tabelaPrecoDB.gravar(tabelaPreco);
								}

								currentRow++;
								publishProgress("Sincronizando tabela: Tabela de Preço\nRegistro(s): " + (currentRow + 1));

							}

						}

						tabelasDB.gravar(new Tabelas(SYS_DB.TABELA_PRECO.toString(), Funcoes.getCurrentTimestamp()));
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Tabela de Preco >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}

					
					/* PRODUTO PRECO */
					if(carga){
						try {
							new ProdutoPrecoDB(context).deletarTodos();
						} catch (Exception e) {
							Sessao.getLog().add(new Log("Zerando tabelas de preço - itens >> Erro: " + e.getMessage()));
						}finally{
							clear();
						}							
					}

					// The list is read from the local price tables, so it holds both the tables
					// just downloaded and any kept from before; each one triggers its own item
					// request.
					ArrayList<Object> tabelaPrecos = new TabelaPrecoDB(context).getLista();
					TabelaPreco tabelaPreco;

					ProdutoPrecoDB produtoPrecoDB;
					ProdutoPreco produtoPreco;
					// A single PRODUTO_PRECO stamp is used for every price table's request.
					tabelas = carga ? new Tabelas() : (Tabelas)tabelasDB.get(SYS_DB.PRODUTO_PRECO.toString());
					boolean precosOk = true;
					for(Object obj : tabelaPrecos){
						tabelaPreco = (TabelaPreco) obj;

						publishProgress("Sincronizando Tabela de Preço / Produtos");
						try{
							// Fetches the items of one price table since the shared stamp. A
							// failure in one table is logged, and the loop moves on to the next
							// table.
							inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=TTABELA_PRECOI&idTabPreco=" + tabelaPreco.getId() + "&atualizacao=" + tabelas.getStrAtualizacao());
							CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
							reader.setHeaders(new String[]{"ID", "ID_TAB_PRECO", "ID_PRODUTO", "VLR_PRODUTO"});

							produtoPrecoDB = new ProdutoPrecoDB(context);

							currentRow = 0;

							while(reader.readRecord()){

								if(!reader.getRawRecord().trim().equals("")){
									produtoPreco = new ProdutoPreco();
									produtoPreco.setId(Funcoes.strToInt(reader.get(0)));
									produtoPreco.setIdTabPreco(Funcoes.strToInt(reader.get(1)));
									produtoPreco.setIdProduto(Funcoes.strToInt(reader.get(2)));
									produtoPreco.setPreco(Funcoes.strToDouble(reader.get(3)));

									produtoPrecoDB.gravar(produtoPreco);

									currentRow++;
									publishProgress("Sincronizando tabela de Produtos(Preço) referente a Tabela: " + tabelaPreco.getDescricao() + " \nRegistro(s): " + (currentRow + 1));

								}

							}
							produtoPrecoDB.close();
						}catch(Exception e){
							precosOk = false;
							Sessao.getLog().add(new Log("Sync:ProdutoPreco >> Erro: " + e.getMessage()));
						}

					}

					// This is written after the loop only when every table loaded, so a failed table
					// is asked for from the same point again on the next run.
					if(precosOk){
						tabelasDB.gravar(new Tabelas(SYS_DB.PRODUTO_PRECO.toString(), Funcoes.getCurrentTimestamp()));
					}

				}
				
				/**
				 * Obtém Pedidos Pendentes em servidor e baixa para atualizar os pendentes em Android
				 */
				if(loadPedidos){
					publishProgress("Recebendo Pedidos Pendentes");
					PedidoDB pedidoDB = new PedidoDB(context);
					try{

						// Pending orders for this company and employee are requested without a
						// stamp, so every run receives the whole list.
						inputStream = WorldWideWeb.obterConteudoArquivo(JsonUtil.getUrlServer() + "load.jsp?tabela=PEDIDOS_PENDENTES_SP&idEmp=" + Sessao.getEmpresaLogada().getId() + "&idFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
						CsvReader reader = new CsvReader(inputStream, ';', Const.DEFAULT_CHARSET);
						reader.setHeaders(new String[]{"ID", "NR_PEDIDO", "SERIE", "STATUS"});

						Pedido pedidoVenda;
						currentRow = 0;						
						while(reader.readRecord()){							
							if(!reader.getRawRecord().trim().equals("")){
								pedidoDB = new PedidoDB(context);
								// Each row has its own try, so one bad order does not stop the
								// rest; its error is added to the session log.
								try{
									// Matches a local order by number (column 1) and series
									// (column 2). A row with no local match is skipped without a
									// log entry.
									pedidoVenda = pedidoDB.buscar( Funcoes.strToInt(reader.get(1)), Funcoes.strToInt(reader.get(2)) );									
									if(pedidoVenda != null){
										// The server id and status replace the local values, and
										// the order is saved as synchronized. The server is then
										// told the same through setSincronizado, and that call's
										// response is not checked.
										pedidoVenda.setIdOnline(Funcoes.strToInt(reader.get(0)));
										pedidoVenda.setStatus(Funcoes.strToInt(reader.get(3)));
										pedidoVenda.setSincronizado(1);
										pedidoDB.gravar(pedidoVenda);
										//atualiza pedido sincronizado
										resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + 
												"pedido/setSincronizado/" + reader.get(0) + "?sincronizado=1");	
									}
								}catch(Exception e){
									Sessao.getLog().add(new Log("Sync:Pedidos Pendentes >> Erro: " + e.getMessage()));
								}finally{
									// A new PedidoDB is opened for each row and closed here, so
									// the one created before the outer try is replaced on the
									// first row.
									pedidoDB.close();
								}
								
								currentRow++;
								publishProgress("Sincronizando tabela: Pedidos\nRegistro(s): " + (currentRow + 1));
							}
						}						

					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Pedidos Pendentes >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}

					/**
					 * ENVIO DE PEDIDOS
					 */

					//envia pedidos
					publishProgress("Enviando Pedidos pendentes.","t");
					try{

						pedidoDB = new PedidoDB(context);
						// Orders pending upload are posted one per request. Each accepted order is
						// flagged 1 by its id; a refused one keeps its flag.
						ArrayList<Pedido> pedidos = pedidoDB.getListaPedidosPendentesEnvio(true);
						currentRow = 0;
						for(int x=0; x < pedidos.size(); x++) {
						
							Pedido pedidoVenda = pedidos.get(x);
							
							resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "pedido/gravar", pedidoVenda);
							if(JsonUtil.validaResposta(resp)){								
								pedidoDB.setSincronizado(pedidoVenda.getId(), 1);
							}

							currentRow++;
							publishProgress("Enviando Pedidos...\nRegistro(s): " + (currentRow + 1));						
						}
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Envio de Pedidos >> Erro: " + e.getMessage()));
					}finally{
						// Closes whichever PedidoDB was assigned last.
						pedidoDB.close();
						clear();
					}
					
					// The PEDIDO stamp sits outside both order try blocks, so it is written
					// whatever their outcome.
					tabelasDB.gravar(new Tabelas(SYS_DB.PEDIDO.toString(), Funcoes.getCurrentTimestamp()));

				}

				/**
				 * Adicionais de Produtos
				 */
				if(loadProdAdicional){
					try{
						
						
						ProdutoAdicionalDB paDB = new ProdutoAdicionalDB(context);
						ProdutoAdicional pa;
						
						ProdutoDB produtoDB = new ProdutoDB(context);
						// Product ids are read from the local product table, so the products
						// already stored decide which extras are fetched; one GET is made per id.
						ArrayList<Integer> listaId = produtoDB.getListaIdCadProduto();
						produtoDB.close();
						for(int i=0; i<listaId.size(); i++){
							resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("produto/getProdAdicional?id=%s", listaId.get(i)));
							if(JsonUtil.validaResposta(resp)){
								pa = JsonUtil.getGson().fromJson(resp[1], ProdutoAdicional.class);
								paDB.gravar(pa);
							}
							
							// Progress counts requests, not saved extras: with 50 ids the last
							// message reads 50 de 50 even if some responses failed validation.
							publishProgress("Sincronizando tabela: Produtos (Adicional)\nRegistro(s): " + (i + 1) + " de " + listaId.size());
						}
						paDB.close();
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Produtos (Adicional) >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
					
					// As with orders, this stamp is written after the try, whatever its outcome.
					tabelasDB.gravar(new Tabelas(SYS_DB.PRODUTO_ADICIONAL.toString(), Funcoes.getCurrentTimestamp()));
					
				}
				
				if(loadPedidosAntigos) {
					/**
					 * RECEBIMENTO DE PEDIDOS ANTIGOS
					 */
					publishProgress("Recebendo Pedidos emitidos anteriormente...","t");
					try{
						
						// Asks for the ids of earlier orders for this employee, series, company
						// and representative; each id is then fetched in full below.
						resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + 
								"pedido/recuperarPedidosID?" + 
								"codFun=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId() + 
								"&serie=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getSeriePedido() +
								"&idEmp=" + Sessao.getEmpresaLogada().getId() + 
								"&idRep=" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getIdRepresentante());
						
						if(JsonUtil.validaResposta(resp)) {
							
							JsonArray array = JsonUtil.getJsonArray(resp[1]);
							
							PedidoDB pedidoDB = new PedidoDB(context);
							ClienteDB clienteDB = new ClienteDB(context);
							MunicipioDB municipioDB = new MunicipioDB(context);
							RegiaoDB regiaoDB = new RegiaoDB(context);
							
							Pedido p;
							currentRow = 0;
							for(int i=0; i<array.size(); i++) {
								
								// Each array element is converted to a String id for the follow-up
								// request.
								String id = JsonUtil.getGson().fromJson(array.get(i), String.class);
								
								resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "pedido/buscar?id=" + id);
								if(JsonUtil.validaResposta(resp)){
									
									p = JsonUtil.getGson().fromJson(resp[1], Pedido.class);
									
									// A client id above zero means the order carries a client. It
									// is stored only when no local client has the same CPF/CNPJ,
									// so existing local clients are not replaced here. Its town
									// and region are stored only when their ids are above zero.
									if(p.getCliente().getId() > 0) {
										
										 ViewEntidade cli = p.getCliente();
										 
										 if(clienteDB.buscar(cli.getCpfCnpj()) == null) {
										 
											 clienteDB.gravar(cli);										 
											 if(cli.getMunicipio().getId() > 0) {
												 municipioDB.gravar(cli.getMunicipio());
											 }										 
											 if(cli.getRegiao().getId() > 0) {
												 regiaoDB.gravar(cli.getRegiao());
											 }										 
										 }
									}
									
									// The server id also becomes the online id, and the order is
									// stored as synchronized and negotiated.
									p.setIdOnline(p.getId());
									p.setSincronizado(1);
									p.setNegociado(1);
									pedidoDB.gravar(p);		
									
									currentRow ++;
									publishProgress("Recebendo Reg.Pedidos...\nRegistro(s): " + (currentRow + 1));
								}								
							}							
							pedidoDB.close();
							clienteDB.close();
							municipioDB.close();
							regiaoDB.close();
						}					
						
					}catch(Exception e){
						Sessao.getLog().add(new Log("Sync:Recebimento de Pedidos >> Erro: " + e.getMessage()));
					}finally{
						clear();
					}
					
					tabelasDB.gravar(new Tabelas(SYS_DB.PEDIDO.toString(), Funcoes.getCurrentTimestamp()));
				}
				
				// onProgressUpdate ignores the second argument and shows only the first.
				publishProgress("Aguarde! Concluindo procedimento...","t");
				// 1 only means the server answered at the start; failures in individual sections
				// are reported through the log, not through this value.
				return 1;
			}else{
				return 0;
			}			
		}
	}
	
	/**
	 * Empties the control table first. It then clears each SYS_DB table through an anonymous
	 * DatabaseHandler for that table and re-adds its control row with a null stamp. A failing
	 * table is logged, and the loop goes on to the next.
	 */
	private void zerarTabelas(){		
		tabelasDB.deletarTodos();
		
		for(SYS_DB tabela : SYS_DB.values()){
			DatabaseHandler dbH = new DatabaseHandler(context, tabela) {};
			
			try{
				dbH.deletarTodos();
				tabelasDB.gravar(new Tabelas(tabela.toString(), null));
			}catch(Exception e){
				Sessao.getLog().add(new Log("zerarTabelas() >> Erro: " + e.getMessage()));
			}finally{
				clear();
			}
		}
	}
	
	/**
	 * Drops the scratch references so the next section does not start with a stale response,
	 * control row or stream. System.gc only requests a collection, which the VM may ignore.
	 */
	private void clear(){
		tabelas = null;
		resp = null;
		inputStream = null;
		System.gc();
	}

	@Override
	protected void onPostExecute(Integer result){

		// Runs on the UI thread. Any logged error wins over both outcome messages, and the
		// session's cached lists are cleared only in the success branch, when showMessage is set
		// and the log is empty.
		progress.dismiss();

		if(Sessao.getLog().size() > 0){
			G.msgLista(context, "Log", Sessao.getListaLog(), null);
		}else if(showMessage){

			// A result of 0 means the server did not answer; any other value takes the success
			// branch.
			switch(result){
				case 0: G.msgErro(context, "Sem conexão com o Servidor de Dados!"); break;
				
				default:
					Sessao.setLstClientes(null);
					Sessao.setLstItemsEstoque(null);
					Sessao.setLstMunicipio(null);
					Sessao.setLstRegiao(null);
					Sessao.setLstTabPreco(null);
					Sessao.setLstCondPagto(null);
					Sessao.setLstTipoPagto(null);
					G.msgInformacao(context, "Sincronização finalizada!");
			}
		}

		// Runs regardless of the result and of which message, if any, was shown.
		if(closeActivityOnPostExecute){
			((Activity)context).finish();
		}
	}

	@Override
	protected void onProgressUpdate(String... values){
		// Shows only the first value of each publishProgress call.
		progress.setMessage(values[0]);
	}

	/**
	 * Takes effect only if set before execute and only together with loadEmpresa, because it is
	 * read only inside that branch.
	 */
	public void setDefaultInitConfig(boolean value) {
		defaultInitConfig = value;
	}

}
