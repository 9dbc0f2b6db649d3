/*
 * Drives a four-tab screen for creating, editing, viewing, emailing or printing one sales order
 * (Pedido), sharing the order, its PedidoDB and the widget references through public static fields
 * so that the tab screens and the static setters below work on one state. onCreate loads an
 * existing order or builds a new one from session defaults, then acts on the "oper" extra: it
 * sends the order by email or prints it and closes, or sets the readonly flag before building the
 * tabs. gravar visits every tab, validates, asks for confirmation, copies the screen values into
 * the order, saves it, then writes a JSON copy to disk. onActivityResult takes ids returned by
 * picker screens and resolves them through setCliente, setTipoPagto and setCondPagto, which need
 * the static widget fields and pedidoVenda to be set first.
 */
package sys.pedido.view.pedido;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.entidade.ViewEntidade;
import model.business.pedido.Pedido;
import model.business.pedido.PedidoItem;
import model.business.pedido.RelPedido;
import model.business.pedido.TipoPedido;
import model.business.produto.ViewProduto;
import model.business.relatorio.TipoSaidaRelatorio;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;
import model.business.usuario.Sessao;

import sys.json.JsonUtil;
import sys.offline.dao.ClienteDB;
import sys.offline.dao.CondPagtoDB;
import sys.offline.dao.FuncionarioDB;
import sys.offline.dao.PedidoDB;
import sys.offline.dao.TabelaPrecoDB;
import sys.offline.dao.TipoPagtoDB;
import sys.pedido.view.R;
import sys.util.BluetoothPrinter;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.Tipo;
import sys.util.UtilFile;

public class FrmCadPedido extends ActivityGroup {

	protected static boolean ALTERACAO;

	/**
	 * Request code for barcode scanning, handled as its own branch in onActivityResult; as a case
	 * label it must be a compile-time constant distinct from the codes 0 to 4 below.
	 */
	public static final int IDGETCODBARRAS = GApi.ID_COD_BARRAS;

	/**
	 * Operation requested by the caller through the "oper" extra; the branches here use "email",
	 * "imprimir", "editar", "visualizar" and "novo", and gravar checks it again after saving.
	 */
	private static String oper;

	/**
	 * Request codes for picker screens; each one selects the tab and the field that
	 * onActivityResult fills with the returned id.
	 */
	public static final int ADD_ITEM = 0;
	public static final int ADD_ITEM_CLI = 1;
	public static final int SET_CLIENTE = 2;
	public static final int SET_TIPO_PAGTO = 3;
	public static final int SET_COND_PAGTO = 4;

	public static TabHost tabHost;

	/**
	 * Shared state read and changed by this activity and its static setters; pedidoVenda is the
	 * order being edited and pedidoDB is the store used to load and save it.
	 */
	public static PedidoDB pedidoDB = null;
	public static Pedido pedidoVenda = null;
	public static ViewProduto produto = null;
	public static PedidoItem item = null;

	public static EditText edtSituacao = null;
	public static EditText edtNumero = null;
	public static EditText edtEmissao = null;
	public static Spinner spTabPreco = null;
	public static Spinner spTabela = null;

	public static EditText edtCodCliente = null;
	public static EditText edtCliente = null;
	public static EditText edtCodTipoPagto = null;
	public static EditText edtTipoPagto = null;
	public static EditText edtCodCondPagto = null;
	public static EditText edtCondPagto = null;

	public static EditText edtVlProdutos = null;
	public static EditText edtVlTotal = null;

	public static EditText edtPcDesconto = null;
	public static EditText edtVlDesconto = null;
	public static EditText edtVlrICMSST = null;
	public static CheckBox chkCobraST = null;

	public static EditText edtObs = null;
	public static ListView lvItems = null;
	public static EditText edtCodProd = null;
	public static EditText edtVlUnitProd = null;
	public static TextView txtCodigo = null;
	public static TextView txtDescricao = null;
	public static TextView txtUnidade = null;
	public static TextView txtPCCaixa = null;
	public static TextView txtPreco = null;
	public static TextView txtMsg = null;

	public static EditText edtQtdProd = null;
	public static EditText edtParcial = null;
	public static EditText edtVlrPedidoComST = null;
	public static EditText edtVlrST = null;
	public static EditText edtVlrPedidoSemST = null;

	public static EditText edtPrecoPorPeca = null;
	public static EditText edtPrecoPecaComST = null;
	public static EditText edtQtdPecas = null;
	public static EditText edtQtdPecasProd = null;

	public static EditText EdtValorST = null;
	public static EditText EdtQtdTotalPecas = null;
	public static EditText EdtPrecoPorPeca = null;
	public static EditText EdtPrecoPorPecaST = null;
	public static EditText EdtPrecoTotal = null;
	public static EditText EdtPrecoTotalST = null;

	/**
	 * When true, gravar refuses to save; set in carregarPedido from the operation and the order's
	 * status.
	 */
	public static boolean readonly = false;

	/**
	 * Id of the last client for which the monthly-order check ran, so that re-selecting the same
	 * client does not repeat the message; reset to 0 for each new order.
	 */
	public static int oldCli = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_pedido);

		FuncoesAndroid.setContext(this);

		// The order is only loaded on a fresh start; when the activity is recreated the static
		// fields still hold the order being edited.
		if (savedInstanceState == null) {

			carregarPedido();
		}

		initComponents();

	}

	/**
	 * Carrega os dados do Pedido
	 */
	private void carregarPedido() {

		pedidoDB = new PedidoDB(this);

		// The id arrives as a string extra; when it is absent, "0" is used, which selects the
		// new-order branch.
		int id = Integer
				.valueOf(getIntent().getStringExtra("id") != null ? getIntent()
						.getStringExtra("id") : "0");

		if (id > 0) {

			pedidoVenda = (Pedido) pedidoDB.get(id);

		} else {

			// A new order gets its company, id, vendor, series, next number, commissions and
			// emission time from the logged session.
			pedidoVenda = new Pedido();
			pedidoVenda.setIdEmpresa(Sessao.getEmpresaLogada().getId());
			pedidoVenda.setId(pedidoDB.generateID());
			pedidoVenda.setVendedor(Sessao.getVendedorLogada());
			pedidoVenda.setSerie(Sessao.getVendedorLogada().getSeriePedido());
			// The generated number is written back to the vendor record only after a successful
			// save in gravar, for orders opened with "novo".
			pedidoVenda.setNrPedido(pedidoDB.getGeraNumero(Sessao
					.getVendedorLogada().getId()));
			pedidoVenda.setTipoPedido(TipoPedido.VAREJO);
			pedidoVenda.setIdRepresentante(Sessao.getVendedorLogada()
					.getIdRepresentanteVendedor());
			pedidoVenda.setPcComissaoRepresentante(Sessao.getVendedorLogada()
					.getPcComissaoRepresentante());
			pedidoVenda.setPcComissaoVendedor(Sessao.getVendedorLogada()
					.getPcComissaoVendedor());
			pedidoVenda.setDtHrEmissao(Funcoes.getCurrentTimestamp());
			TabelaPrecoDB tabelaPrecoDB = new TabelaPrecoDB(this);
			TipoPagtoDB tipoPagtoDB = new TipoPagtoDB(this);
			CondPagtoDB condPagtoDB = new CondPagtoDB(this);
			// Default price table, payment type and payment condition come from the DAV parameters
			// of the session; the three DB helpers are closed once they are read.
			pedidoVenda.setTabPreco((TabelaPreco) tabelaPrecoDB
					.get(Sessao.getParametros().getParamDAV().getIdTabPreco()));
			pedidoVenda.setTipoPagto((TipoPagamento) tipoPagtoDB
					.get(Sessao.getParametros().getParamDAV().getIdTipoPagto()));
			pedidoVenda
					.setCondPagto((CondicaoPagamento) condPagtoDB
							.get(Sessao.getParametros().getParamDAV()
									.getIdCondPagto()));
			tabelaPrecoDB.close();
			tipoPagtoDB.close();
			condPagtoDB.close();

			// Travar o ultimo Cliente
			oldCli = 0;

		}

		// The caller must supply the "oper" extra, since equals is called on it directly.
		oper = getIntent().getStringExtra("oper");

		// Email mode: builds subject, recipients and a plain-text body, attaches an HTML report of
		// the order and opens a chooser of mail apps.
		if (oper.equals("email")) {

			try {

				String subject = "Pedido de Venda - "
						+ Sessao.getEmpresaLogada().getNomeRazao() + " - CNPJ: "
						+ Sessao.getEmpresaLogada().getCnpj() + " | "
						+ Sessao.getUsuarioEmpresa().getUsuario()
								.getFuncionario().getNomeRazao();

				Intent emailActivity = new Intent(Intent.ACTION_SEND);
				emailActivity.putExtra("android.intent.extra.screenOrientation", 1);
				emailActivity.setType("text/html");

				// Preencher para quem enviar o email
				if (pedidoVenda.getCliente().getEmail() != null) {

					emailActivity.putExtra(Intent.EXTRA_EMAIL,
							new String[] { pedidoVenda.getCliente().getEmail() });
				}

				emailActivity.putExtra(Intent.EXTRA_SUBJECT, subject);

				if (Sessao.getUsuarioEmpresa().getEmpresa().getEmail() != null) {

					emailActivity.putExtra(Intent.EXTRA_CC, new String[] { Sessao
							.getUsuarioEmpresa().getEmpresa().getEmail() });
				}

				String msg = "";
				msg += "\n" + "Documento em Anexo.";
				msg += "\n";
				msg += "\n" + "Pedido nr: " + pedidoVenda.getStrNumSer();
				msg += "\n" + "  Cliente: " + pedidoVenda.getCliente().getNomeRazao();
				msg += "\n" + " CPF/CNPJ: " + pedidoVenda.getCliente().getCpfCnpj();
				msg += "\n" + " Endereço: " + pedidoVenda.getCliente().getStrEndereco();
				msg += "\n" + " Contato: " + pedidoVenda.getCliente().getTelefone()+" ; "+pedidoVenda.getCliente().getCelular();

				msg += "\n";
				msg += "\n";
				msg += "\n";
				msg += "\n";
				emailActivity.putExtra(Intent.EXTRA_TEXT, msg);

				// The report file is named from number and series, for example order 15 of series
				// A becomes PV15_A.html in G.DIR_DOC; any older file of that name is deleted
				// before the new one is written.
				File arquivo = new File(G.DIR_DOC, "PV"
						+ pedidoVenda.getNrPedido() + "_"
						+ pedidoVenda.getSerie() + ".html");

				if (arquivo.exists())
					arquivo.delete();

				UtilFile.salvarTxt(new RelPedido(pedidoVenda,
						Sessao.getEmpresaLogada()).getReport(TipoSaidaRelatorio.HTML)
						.toString(), arquivo.getAbsolutePath(), true);

				// The attachment is added only if the file exists after saving, so a failed write
				// still sends the message without the attachment.
				if (arquivo.exists())
					emailActivity.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("file://" + arquivo.getAbsolutePath()));

				startActivity(Intent.createChooser(emailActivity,
						"Selecione o provedor de e-mail :"));

				finish();

			} catch (Exception e) {

				// On an error the message is shown and the activity stays open.
				G.msgErro(this, e.getMessage());
			}
		}

		//
		// PRINT
		//
		else if (oper.equals("imprimir")) {

			try {

				// Print mode: sends the TXT report to a Bluetooth printer and closes the activity
				// whether printing succeeds or fails.
				BluetoothPrinter btPrinter = new BluetoothPrinter(this);

				btPrinter.print(new RelPedido(pedidoVenda, Sessao
						.getEmpresaLogada()).getReport(TipoSaidaRelatorio.TXT)
						.toString());

				finish();

			} catch (Exception e) {

				G.msgErro(this, e.getMessage());

				finish();
			}
		}

		// Pedido Em Aberto mas ja Sincronizado ou Faturado/Cancelado
		else if ((((pedidoVenda.getStatus() == 0
				&& pedidoVenda.getSincronizado() == 1) || (pedidoVenda
				.getStatus() != 0))
				&& oper.equals("editar"))) {

			G.msgErro(
					this,
					"Não é possível efetuar a alteração deste pedido.\nMotivos:\n1. Pedido Faturado ou Cancelado.\n2. Pedido em Aberto porém já transmitido para o Servidor de Dados.");

			readonly = true;

		} else if (oper.equals("visualizar")) {

			readonly = true;

		} else {

			// Any other operation, including "novo" and allowed "editar", leaves the order
			// editable.
			readonly = false;
		}
	}

	/**
	 * Inicializa os componemetes da activity
	 */
	private void initComponents() {

		// create the TabHost that will contain the Tabs
		Resources res = getResources(); // Resource object to get Drawables

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Tab contents are activities started from intents, so the TabHost must be set up with
		// this ActivityGroup's local activity manager before any tab is added.
		tabHost.setup(getLocalActivityManager());

		// Tab1
		Intent intent = new Intent().setClass(this, FrmCadPedidoGeral.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		// Tab tags "0" to "3" must stay single digits, because the change listener switches on the
		// tag's first character.
		TabHost.TabSpec spec = tabHost.newTabSpec("0")
				.setIndicator("Geral", res.getDrawable(R.drawable.contact_new_x32))
				.setContent(intent);

		tabHost.addTab(spec);

		// Tab2
		intent = new Intent().setClass(this, FrmCadPedidoItems.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("1")
				.setIndicator("Items", res.getDrawable(R.drawable.shopping_cart_x32))
				.setContent(intent);

		tabHost.addTab(spec);

		// Observações
		intent = new Intent().setClass(this, FrmCadPedidoObs.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("2")
				.setIndicator("Obs", res.getDrawable(R.drawable.report_edit_x32))
				.setContent(intent);

		tabHost.addTab(spec);

		// Fechamento
		intent = new Intent().setClass(this, FrmCadPedidoFechamento.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("3")
				.setIndicator("Fechamento",
						res.getDrawable(R.drawable.business_x32))
				.setContent(intent);

		tabHost.addTab(spec);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {

				// Each tab moves focus to its main field; the closing tab first recalculates the
				// totals so the displayed values reflect the current items.
				switch (tabId.charAt(0)) {

				case '0':

					edtCodCliente.requestFocus();

					break;

				case '1':

					edtCodProd.requestFocus();

					break;

				case '2':

					edtObs.requestFocus();

					break;

				case '3':

					FrmCadPedidoFechamento.setTotalizadores();

					edtCodTipoPagto.requestFocus();

					break;

				default:
				}
			}
		});

		tabHost.setCurrentTab(0);

		edtCodCliente.requestFocus();

	}

	/**
	 * Gravar Pedido
	 * 
	 * @param v
	 */
	public void gravar(View v) {

		// In read-only mode nothing is validated or saved; only an error message is shown.
		if (!readonly) {

			// Prepara a tela
			tabHost.setCurrentTab(4);
			tabHost.setCurrentTab(3);
			tabHost.setCurrentTab(2);
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);

			// Saving happens only after validation passes and the user answers "Sim"; "Não" just
			// closes the dialog.
			if (validaCadastro()) {

				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setMessage("Gravar alterações deste registro?");
				msg.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								try {

									// Screen values must be copied into the order before it is
									// saved.
									setPedido();

									if (pedidoDB.gravar(pedidoVenda)) {

										// For a new order the vendor's last order number is saved
										// in the database and in the session, so both reflect the
										// number just used.
										if (oper.equals("novo")) {

											// Atualizar o proximo numero de
											// Pedido do Vendedor
											FuncionarioDB funcionarioDB = new FuncionarioDB(
													FrmCadPedido.this);
											funcionarioDB
													.setNumPedido(
															Sessao.getVendedorLogada()
																	.getId(),
															pedidoVenda
																	.getNrPedido());
											funcionarioDB.close();
											Sessao.getVendedorLogada().setNumPedido(pedidoVenda.getNrPedido());
										}

										Toast.makeText(
												FrmCadPedido.this,
												"Dados de Pedido alterado com sucesso!",
												Toast.LENGTH_SHORT).show();

										// GERAR JSON
										// --------------------------------------------------------------------------------------------

										File arquivo = new File(
												G.DIR_PEDIDOS,
												"PV"
														+ pedidoVenda
																.getNrPedido()
														+ "_"
														+ pedidoVenda
																.getSerie()
														+ ".json");

										if (arquivo.exists())
											arquivo.delete();

										UtilFile.salvarTxt(
												JsonUtil.getGson()
														.toJson(pedidoVenda),
												arquivo.getAbsolutePath(), true);

										FrmCadPedido.this.finish();

									} else
										Toast.makeText(FrmCadPedido.this,
												"Falha ao gravar dados do Pedido!",
												Toast.LENGTH_SHORT).show();

									// After a save attempt the activity closes even when saving
									// failed; only an exception keeps it open, shown in a toast.
									finish();

								} catch (Exception e) {

									Toast.makeText(FrmCadPedido.this,
											e.getMessage(), Toast.LENGTH_SHORT)
											.show();
								}
							}
						});

				msg.setNegativeButton("Não", null);
				msg.show();
			}

		} else
			G.msgErro(this,
					"Pedido de Venda em modo de visualização!");

	}

	/**
	 * Seta um objeto PedidoVenda com as informacoes da tela
	 */
	private void setPedido() {

		// Every save marks the order as open, not negotiated and not synchronized, so it is
		// treated as pending again.
		pedidoVenda.setNegociado(0);
		pedidoVenda.setSincronizado(0);
		pedidoVenda.setStatus(0);

		// Only the date parts are compared: an order created on an earlier day and saved today
		// gets the current timestamp, while saving on the same day keeps the original time.
		if (!Funcoes.timeStampToStrDate(pedidoVenda.getDtHrEmissao()).equals(
				Funcoes.timeStampToStrDate(Funcoes.getCurrentTimestamp())))

			pedidoVenda.setDtHrEmissao(Funcoes.getCurrentTimestamp());

		pedidoVenda.setTabPreco((TabelaPreco) spTabPreco.getSelectedItem());

		// Dados do Fechamento
		pedidoVenda.setPcDesconto(Funcoes.strToDouble(edtPcDesconto.getText()
				.toString()));

		pedidoVenda.setVlrDesconto(Funcoes.strToDouble(edtVlDesconto.getText()
				.toString()));
		pedidoVenda.setVlrIcmsSt(Funcoes.strToDouble(edtVlrICMSST.getText()
				.toString()));
		pedidoVenda.setCobrarSt(chkCobraST.isChecked() ? 1 : 0);
		// The order type is taken by position, so the items of spTabela must follow the order of
		// TipoPedido.values().
		pedidoVenda.setTipoPedido(TipoPedido
				.values()[spTabela.getSelectedItemPosition()]);

		// Totals are recalculated before the final value is chosen, so the total below uses the
		// current items and discounts.
		pedidoVenda.atualizaTotalizadores();

		// The stored total includes ST only when the charge-ST box was checked (cobrarSt 1).
		pedidoVenda.setVlrTotal((pedidoVenda.getCobrarSt() == 1 ? pedidoVenda
				.getPrecoTotalST() : pedidoVenda.getPrecoTotal()));
	}

	/**
	 * Valida o Pedido
	 * 
	 * @return Boolean
	 */
	private boolean validaCadastro() {

		// valid becomes true only when none of the checks throws; the first failing field stops
		// the rest and any exception is swallowed, giving false.
		boolean valid = false;

		try {

			// Geral
			tabHost.setCurrentTab(0);

			// Each tab is selected before its field is checked, so the failing field is on screen
			// when the message appears.
			FuncoesAndroid.validaCampo(this, edtCodCliente, "Cliente não Informado!");

			tabHost.setCurrentTab(3);

			FuncoesAndroid.validaCampo(this, edtCodTipoPagto, 
			  "Tipo de Pagamento não Informado!");

			FuncoesAndroid.validaCampo(this, edtCodCondPagto, 
			  "Condição de Pagamento não Informado!");

			valid = true;

		} catch (Exception e) {
		}

		return valid;
	}

	/**
	 * Cancela a Operacao
	 * 
	 * @param v
	 */
	public void cancelar(View v) {

		finish();
	}

	/**
	 * The back button is ignored, so the screen is left only through gravar, cancelar or the email
	 * and print modes.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Processa os valores retornados por outras Activitys
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result first selects the tab that owns the field; the returned id is applied only
		// when the picker ended with RESULT_OK.
		switch (requestCode) {

		case ADD_ITEM:

			tabHost.setCurrentTab(1);

			if (resultCode == RESULT_OK) {

				// The product code is filled in and focus moves to quantity so the user can enter
				// it next.
				edtCodProd.setText(data.getStringExtra("id"));
				
				edtQtdProd.requestFocus();
			}
			break;

		case ADD_ITEM_CLI:

			tabHost.setCurrentTab(1);

			if (resultCode == RESULT_OK) {

				edtCodProd.setText(data.getStringExtra("id"));
				
				edtQtdProd.requestFocus();
			}

			break;

		case SET_CLIENTE:

			tabHost.setCurrentTab(0);

			if (resultCode == RESULT_OK) {

				edtCodCliente.setText(data.getStringExtra("id"));
				edtCodCliente.requestFocus();
				
				// The typed client code is resolved right away so the name and the order's client
				// are updated.
				setCliente(this);

			}
			break;

		case SET_TIPO_PAGTO:

			tabHost.setCurrentTab(3);

			if (resultCode == RESULT_OK) {

				edtCodTipoPagto.setText(data.getStringExtra("id"));
				edtCodTipoPagto.requestFocus();

				setTipoPagto(this);

			}
			break;

		case SET_COND_PAGTO:

			tabHost.setCurrentTab(3);

			if (resultCode == RESULT_OK) {

				edtCodCondPagto.setText(data.getStringExtra("id"));
				edtCodCondPagto.requestFocus();
				
				setCondPagto(this);

			}
			break;

		case IDGETCODBARRAS:

			tabHost.setCurrentTab(1);

			if (resultCode == RESULT_OK) {

				// The scanned code becomes the product code and the options menu is opened before
				// focus moves to quantity.
				edtCodProd.setText(GApi.getResultCodBarras(data));

				openOptionsMenu();

				edtQtdProd.requestFocus();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Seta o objeto Pedido com o objeto Cliente
	 * vinculado pelo ID do mesmo.
	 * 
	 * @param context
	 */
	public static void setCliente(Context context) {
		
		// Looks up the client by the code typed in edtCodCliente; a code that matches no client
		// clears both fields, and a found client with id 0 or less leaves the fields untouched.
		ClienteDB clienteDB = new ClienteDB(context);
		
		try {
			
			ViewEntidade cli = (ViewEntidade) clienteDB.get(Funcoes.strToInt(edtCodCliente.getText().toString()));
			
			if (cli != null) {
				
				if (cli.getId() > 0) {
					
					edtCodCliente.setText(Funcoes.getFmtValue(Tipo.CODIGO,
							cli.getId()));
					edtCliente.setText(Funcoes.getFmtValue(Tipo.TEXTO,
							cli.getNomeRazao()));
					
					pedidoVenda.setCliente(cli);

					// The monthly check runs only when the client differs from oldCli or oldCli is
					// 0; for example oldCli 0 and client 12 runs it and stores 12, picking 12
					// again skips it, and picking 15 runs it again.
					if ((pedidoVenda.getCliente().getId() != oldCli)
							|| (oldCli == 0)) {

						oldCli = pedidoVenda.getCliente().getId();

						PedidoDB pedidoMensalDB = new PedidoDB(context);

						// The check uses the client and the current order number; a match only
						// shows an information message and does not block the order.
						if (pedidoMensalDB.existePedidoMensal(
								oldCli, pedidoVenda.getNrPedido())) {
							
							G.msgInformacao(context, 
								"Já existe pedido's efetuado neste mês para este cliente!");
							
						}

						pedidoMensalDB.close();
					}
				}

			} else {
			
				edtCodCliente.setText("");
				edtCliente.setText("");
			}

		} finally {
			
			// The client store is closed in finally, so it is released even if the lookup throws.
			clienteDB.close();
		}
	}
	
	/**
	 * Seta o objeto Pedido com o objeto Condicao Pagamento
	 * vinculado pelo ID do mesmo.
	 * 
	 * @param context
	 */
	public static void setCondPagto(Context context) {
		
		// Resolves the typed payment condition code; when found, the order also takes the
		// condition's surcharge percentage, otherwise both fields are cleared and the order is
		// left unchanged.
		CondPagtoDB condPagtoDB = new CondPagtoDB(context);
		
		try {
			
			CondicaoPagamento condPagto = (CondicaoPagamento) condPagtoDB.get(
				Funcoes.strToInt(edtCodCondPagto.getText().toString()));
			
			if (condPagto != null) {
				
				edtCodCondPagto.setText(Funcoes.getFmtValue(Tipo.INTEIRO,
						condPagto.getId()));
				edtCondPagto.setText(Funcoes.getFmtValue(Tipo.TEXTO,
						condPagto.getDescricao()));
				
				pedidoVenda.setCondPagto(condPagto);
				pedidoVenda.setPcAcrescimo(condPagto.getPcAcrescimo());

			} else {
			
				edtCodCondPagto.setText("");
				edtCondPagto.setText("");
			}

		} finally {
			
			condPagtoDB.close();
		}
	}
	
	/**
	 * Seta o objeto Pedido com o objeto Tipo Pagamento
	 * vinculado pelo ID do mesmo.
	 * 
	 * @param context
	 */
	public static void setTipoPagto(Context context) {
		
		// Resolves the typed payment type code into its formatted code and description; a code
		// with no match clears both fields and leaves the order's payment type as it was.
		TipoPagtoDB tipoPagtoDB = new TipoPagtoDB(context);
		
		try {
			
			TipoPagamento tipoPagto = (TipoPagamento) tipoPagtoDB.get(
				Funcoes.strToInt(edtCodTipoPagto.getText().toString()));
			
			if (tipoPagto != null) {
				
				edtCodTipoPagto.setText(Funcoes.getFmtValue(Tipo.INTEIRO,
						tipoPagto.getId()));
				edtTipoPagto.setText(Funcoes.getFmtValue(Tipo.TEXTO,
						tipoPagto.getDescricao()));
				
				pedidoVenda.setTipoPagto(tipoPagto);

			} else {
			
				edtCodTipoPagto.setText("");
				edtTipoPagto.setText("");
			}

		} finally {
			
			tipoPagtoDB.close();
		}
	}
}
