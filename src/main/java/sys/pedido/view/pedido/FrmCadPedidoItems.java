/*
 * Drives the item-entry screen of an order: the user types or searches a product code, sees its
 * data and price, sets quantity and unit price, and adds the line to the shared order. The
 * widgets, the order (pedidoVenda), the item being entered (item), the looked-up product (produto)
 * and the flags readonly and ALTERACAO are static members of FrmCadPedido reached through the
 * static import, so this activity and FrmCadPedido work on the same state. getItem loads a product
 * and builds a fresh item, atualizaTotalizador copies the edited fields into that item, addItem
 * stores it in the order, and setItems redraws the list and the order totals. Existing lines are
 * cancelled or altered through the list's context menu or delItem, and cancelItem clears the entry
 * fields and the current item.
 */
package sys.pedido.view.pedido;

import static sys.pedido.view.pedido.FrmCadPedido.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import model.business.pedido.PedidoItem;
import model.business.pedido.TipoPedido;
import model.business.tabelaPreco.TabelaPreco;
import model.business.usuario.Sessao;

import sys.adapter.ItemsPedidoAdapter;
import sys.offline.dao.ProdutoDB;
import sys.offline.dao.ProdutoDB.TipoBuscaProduto;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsProdutos;
import sys.util.FocusControl;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.Tipo;
import sys.validadores.Numeros;
import sys.widget.EditText.MyDigitsKeyListener;

/**
 * Must run inside an ActivityGroup, because both product searches cast getParent() to one to start
 * the lookup for a result.
 */
public class FrmCadPedidoItems extends Activity {

	/**
	 * Rebuilt by setItems(true) from pedidoVenda.getItems() each time the list has to be redrawn.
	 */
	private ItemsPedidoAdapter adapter = null;
	/**
	 * A new instance is opened in each getItem call and closed at its end.
	 */
	private ProdutoDB produtoDB = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_pedido_items);
		FuncoesAndroid.setContext(this);

		initComponents();

	}

	private void initComponents() {
		ImageButton btnCodBarras = (ImageButton) findViewById(R.id.btnBarCode);
		GApi.setBtCodBarras(this, btnCodBarras);

		// These assignments fill the static widget fields shared with FrmCadPedido, so code there
		// and here works on this screen's views.
		txtMsg = (TextView) findViewById(R.id.txtMsg);

		// Dados Produto
		txtCodigo = (TextView) findViewById(R.id.txtCodigo);
		txtDescricao = (TextView) findViewById(R.id.txtDescricao);
		txtUnidade = (TextView) findViewById(R.id.txtUnidade);
		txtPreco = (TextView) findViewById(R.id.txtPreco);
		txtPCCaixa = (TextView) findViewById(R.id.txtPCCaixa);

		edtCodProd = (EditText) findViewById(R.id.edtCodProd);
		edtVlUnitProd = (EditText) findViewById(R.id.edtVlUnitProd);
		edtQtdProd = (EditText) findViewById(R.id.edtQtdProd);
		edtParcial = (EditText) findViewById(R.id.edtParcial);

		spTabela = (Spinner) findViewById(R.id.spTabela);

		ArrayAdapter<TipoPedido> mTabela;
		// The spinner lists TipoPedido.values() in declaration order, and setItems maps the
		// selected position back through the same array, so the two must stay in step.
		mTabela = new ArrayAdapter<TipoPedido>(this, R.layout.spinner_item,
				TipoPedido.values());
		spTabela.setAdapter(mTabela);

		spTabela.setSelection(pedidoVenda.getTipoPedido().getValue());

		spTabela.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// A new order type only recalculates and redisplays the totals without rebuilding
				// the list; setItems also clears ALTERACAO, so switching type leaves alteration
				// mode.
				setItems(false);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		edtQtdPecasProd = (EditText) findViewById(R.id.edtQtdPecasProd);
		// TOTAIS
		EdtValorST = (EditText) findViewById(R.id.EdtValorST);
		EdtQtdTotalPecas = (EditText) findViewById(R.id.EdtQtdTotalPecas);
		EdtPrecoPorPeca = (EditText) findViewById(R.id.EdtPrecoPorPeca);
		EdtPrecoPorPecaST = (EditText) findViewById(R.id.EdtPrecoPorPecaST);
		EdtPrecoTotal = (EditText) findViewById(R.id.EdtPrecoTotal);
		EdtPrecoTotalST = (EditText) findViewById(R.id.EdtPrecoTotalST);
		// lista Items
		lvItems = (ListView) findViewById(R.id.listaItems);
		// Keeps the list scrolled to its last row whenever its data changes, so newly added items
		// stay visible.
		lvItems.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		txtMsg.setText("");

		edtCodProd.setOnFocusChangeListener(FocusControl.getInstance(this,
				edtCodProd, FocusControl.TypeControl.TEXTUAL));

		edtCodProd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A non-empty code is looked up when the field loses focus. An entry of the form
				// quantity*code, such as 3*123, splits into {"3","123"}: the field is reduced to
				// 123, the product is loaded and the quantity becomes 3. A leading star, as in
				// *123, gives indexOf 0, so no split happens and the whole text is looked up.
				if (!hasFocus) {
					String codigo = edtCodProd.getText().toString();
					if (!codigo.equals("")) {
						String ar[] = {};
						if (codigo.indexOf("*") > 0) {
							ar = codigo.split("\\*");
						}
						// Only an entry with exactly one star yields two parts; 2*3*4 splits into
						// three, so codigo keeps the whole text and no quantity is taken from it.
						if (ar.length == 2) {
							codigo = ar[1];
							edtCodProd.setText(codigo);
						}
						// getItem sets quantity 1, so the typed quantity is applied after it.
						if (getItem(codigo) && ar.length == 2 && Numeros.isDouble(ar[0])) {
							edtQtdProd.setText(ar[0]);
							atualizaTotalizador();
						}
					}
				}
			}
		});

		edtQtdProd.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Recalculates pieces and partial total on each key event; returning false lets
				// the field still handle the key itself.
				atualizaTotalizador();
				return false;
			}
		});

		edtQtdProd.setKeyListener(new MyDigitsKeyListener(true, true));

		edtVlUnitProd.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				atualizaTotalizador();
				return false;
			}
		});
		edtVlUnitProd.setKeyListener(new MyDigitsKeyListener(true, true));

		registerForContextMenu(lvItems);
		lvItems.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

			}
		});

		FuncoesAndroid.setReadOnly(edtCodProd, readonly);

		// HABILTAR EDICAO DE CAMPO SE GE NAO FOR READONLY
		// E HABILITADO ALTERACAO DE PRECO DE VENDA
		FuncoesAndroid.setReadOnly(edtVlUnitProd,
				readonly
						|| Sessao.getParametros().getParamGeral()
								.getHabAlterarPrecoVenda() == 0);
		edtVlUnitProd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the price field, a price under the product's minimum is rejected and
				// replaced by the minimum, e.g. 9.50 typed against a minimum of 10 shows an error
				// and resets the field to 10 in MOEDA_4 format. Nothing is checked while no
				// product is loaded.
				if (!hasFocus) {
					if (produto != null) {
						if (Funcoes.strToDouble(edtVlUnitProd.getText()
								.toString()) < produto.getPrecoMinimo()) {
							G.msgErro(FrmCadPedidoItems.this,
									"Preço abaixo do minimo!");
							edtVlUnitProd.setText(Funcoes.getFmtValue(
									Tipo.MOEDA_4, produto.getPrecoMinimo()));
						}
					}
				}
			}
		});

		FuncoesAndroid.setReadOnly(edtQtdProd, readonly);
		// The piece count is always derived from boxes times pieces per box, never typed.
		FuncoesAndroid.setReadOnly(edtQtdPecasProd, true);
		FuncoesAndroid.setReadOnly(lvItems, readonly);

		spTabela.setSelection(pedidoVenda.getTipoPedido().getIndex());

		// Builds the list and totals from the order, then clears the entry area; passing null to
		// cancelItem skips focusing and the soft keyboard.
		setItems(true);

		cancelItem(null);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Opções");
		// onContextItemSelected dispatches on these exact title strings, so a title changed here
		// must be changed there too.
		menu.add("Cancelar Item");
		menu.add("Alterar Item");
		super.onCreateContextMenu(menu, v, menuInfo);

	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterContextMenuInfo info;
		info = (AdapterContextMenuInfo) item.getMenuInfo();

		// The long-pressed row becomes the shared current item before either action, replacing any
		// item being entered.
		FrmCadPedido.item = (PedidoItem) lvItems.getItemAtPosition(info.position);
		if (item.getTitle().equals("Cancelar Item")) {
			if (FrmCadPedido.item.getCancelado() != 1) {

				// Confirmar o Cancelamento
				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setMessage("Efetuar o cancelamento deste item?");
				msg.setPositiveButton("Sim", new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// The line is marked by its sequence number, then totals are recomputed
						// and the list rebuilt so the cancelled state shows.
						pedidoVenda.cancelaSeq(FrmCadPedido.item.getSeq());
						pedidoVenda.atualizaTotalizadores();
						setItems(true);
						txtMsg.setText(String.format(
								"Item: %s, foi cancelado!", FrmCadPedido.item.getSeq()));
					}
				});
				msg.setNegativeButton("Nao", null);
				msg.show();
			} else {
				txtMsg.setText(String.format("Item: %s, ja esta cancelado!",
						FrmCadPedido.item.getSeq()));
			}
		}

		if (item.getTitle().equals("Alterar Item")) {
			if (FrmCadPedido.item.getCancelado() != 1) {

				// Confirmar a Altercao
				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setMessage("Efetuar a alteração deste item?");
				msg.setPositiveButton("Sim", new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// The row's values are saved first because getItem replaces the shared
						// item with a fresh PedidoItem and resets the quantity to 1.
						double vlUnit = FrmCadPedido.item.getVlUnit();
						double qtd = FrmCadPedido.item.getQtdVolumes();
						double qtdPecas = FrmCadPedido.item.getQtdPecas();

						edtCodProd.setText(FrmCadPedido.item.getCodProduto());
						getItem(FrmCadPedido.item.getCodProduto());
						edtVlUnitProd.setText(Funcoes.getFmtValue(
								Tipo.MOEDA_4, vlUnit));
						edtQtdProd.setText(Funcoes.getFmtValue(Tipo.QTADE, qtd));
						// Piece total is volumes times pieces per volume, e.g. 2 boxes of 12 show
						// 24, and the partial is that count times the unit price.
						edtQtdPecasProd
								.setText(Funcoes.getFmtValue(Tipo.QTADE, qtdPecas * qtd));

						edtParcial.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, qtdPecas * qtd*vlUnit));

						// With this flag set, addItem skips its duplicate check and passes true to
						// pedidoVenda.addItem.
						ALTERACAO = true;

					}
				});
				msg.setNegativeButton("Nao", null);
				msg.show();

			}

		}

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return (super.onCreateOptionsMenu(menu));
	}

	/**
	 * Does nothing unless both a current item and a product are loaded. Quantity counts boxes and
	 * pieces per box comes from the product, with 0 or less treated as 1. For 3 boxes of 12 at
	 * 2.50 the item gets qtdVolumes 3, qtdPecas 12, qtd 36 and vlUnit 2.50, and the partial field
	 * shows the item's getTotalParcial.
	 */
	private void atualizaTotalizador() {
		if (FrmCadPedido.item != null) {
			if (produto != null) {

				double qtd = Funcoes.strToDouble(edtQtdProd.getText()
						.toString());
				double qtdPecas =   produto.getQtdCaixas();
				qtdPecas = qtdPecas > 0 ? qtdPecas : 1;


				double qtdTotal = qtd * qtdPecas;
				double preco = Funcoes.strToDouble(edtVlUnitProd.getText()
						.toString());
				edtQtdPecasProd.setText(Funcoes
						.getFmtValue(Tipo.QTADE, qtdTotal));

				FrmCadPedido.item.setQtd(qtdTotal);
				FrmCadPedido.item.setQtdPecas(qtdPecas);
				FrmCadPedido.item.setQtdVolumes(qtd);
				FrmCadPedido.item.setVlUnit(preco);

				edtParcial.setText(Funcoes.getFmtValue(Tipo.MOEDA_4,
						FrmCadPedido.item.getTotalParcial()));

			}

		}

	}

	/**
	 * Looks the code up in the offline product store under the price table selected in spTabPreco
	 * and returns true only when a product was found. With no table selected it returns false
	 * without a message; a miss or a thrown exception shows the not-found message. On success it
	 * fills the product labels, price and a quantity of 1, builds a new current item from the
	 * product, then recomputes it so piece count and partial match.
	 */
	private boolean getItem(String codigo) {
		boolean ret = false;
		produtoDB = new ProdutoDB(this);

		try {
			TabelaPreco tabelaPreco = (TabelaPreco) spTabPreco
					.getSelectedItem();
			if (tabelaPreco != null) {
				produto = produtoDB.buscar(codigo,TipoBuscaProduto.CODIGO,tabelaPreco);
				if (produto != null) {

					txtCodigo.setText(produto.getCodigo());
					txtDescricao.setText(produto.getDescricao());
					edtVlUnitProd.setText(Funcoes.getFmtValue(Tipo.MOEDA_4,
							produto.getPreco()));
					txtPreco.setText("R$: "
							+ Funcoes.getFmtValue(Tipo.MOEDA_4,
									produto.getPreco()));
					txtPCCaixa.setText("PC p/Caixa: "
							+ Funcoes.getFmtValue(Tipo.QTADE, produto.getQtdCaixas()));
					txtUnidade.setText(produto.getUnidade());
					// The quantity is set before the item exists, so the atualizaTotalizador call
					// at the end is what copies it into the item.
					edtQtdProd.setText(Funcoes.getFmtValue(Tipo.QTADE, 1));

					item = new PedidoItem();

					item.setIdPedido(pedidoVenda.getId());
					item.setIdProduto(produto.getId());
					item.setCodProduto(produto.getCodigo());
					item.setDescricao(produto.getDescricao());
					item.setUnidade(produto.getUnidade());
					item.setCst(produto.getCst());
					item.setNcm(produto.getNcm());
					item.setVlUnit(produto.getPreco());
					item.setCusto(produto.getCusto());
					
					atualizaTotalizador();
					ret = true;

				} else {
					txtMsg.setText("Produto não localizado!");
				}
			}
		} catch (Exception e) {
			txtMsg.setText("Produto não localizado!");

		}
		// Reached after success, a miss or a caught exception, so the store is closed in each of
		// those cases.
		produtoDB.close();
		return ret;
	}

	/**
	 * With populacAdapter true the adapter is rebuilt from the order's items, the last row is
	 * selected and the list resized; with false only totals are refreshed. Either way the order
	 * type is taken from the spinner, totals are recalculated and shown, and ALTERACAO is cleared.
	 */
	private void setItems(boolean populacAdapter) {
		if (populacAdapter) {
			adapter = new ItemsPedidoAdapter(FrmCadPedidoItems.this,
					R.layout.row_item_pedido, pedidoVenda.getItems());

			lvItems.setAdapter(adapter);
			lvItems.setSelection(lvItems.getAdapter().getCount() - 1);
			// Gives the list the full height of its rows rather than its layout height.
			setListViewHeightBasedOnChildren(lvItems);
		}
		
		pedidoVenda.setTipoPedido(TipoPedido.values()[spTabela
				.getSelectedItemPosition()]);
		pedidoVenda.atualizaTotalizadores();
		

		EdtValorST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2,
				pedidoVenda.getVlrST()));
		EdtQtdTotalPecas.setText(Funcoes.getFmtValue(Tipo.QTADE,
				pedidoVenda.getQtdTotalPecas()));
		EdtPrecoPorPeca.setText(Funcoes.getFmtValue(Tipo.MOEDA_4,
				pedidoVenda.getPrecoPorPeca()));
		EdtPrecoPorPecaST.setText(Funcoes.getFmtValue(Tipo.MOEDA_4,
				pedidoVenda.getPrecoPorPecaST()));
		EdtPrecoTotal.setText(Funcoes.getFmtValue(Tipo.MOEDA_2,
				pedidoVenda.getPrecoTotal()));
		EdtPrecoTotalST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2,
				pedidoVenda.getPrecoTotalST()));
		FrmCadPedido.ALTERACAO = false;
	}

	/**
	 * Height is a base of 48 plus each row's measured size plus one divider between neighbouring
	 * rows, e.g. three 60-pixel rows with 1-pixel dividers give 48 + 180 + 2 = 230. Each row view
	 * is built through the adapter once just to be measured.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 48;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs measures without constraints, so each row reports its
			// natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Back is ignored, so this screen cannot be left with the back key.
	 */
	@Override
	public void onBackPressed() {
		// Don't allow back to dismiss.
		return;

	}

	/**
	 * Checks run in order: unit price above zero, quantity above zero, a product loaded, and the
	 * item not already in the order unless in alteration mode. The first failure sets a message
	 * and focuses the field at fault.
	 */
	public void addItem(View v) {

		double qtd = Funcoes.strToDouble(edtQtdProd.getText().toString());
		double vlUnit = Funcoes.strToDouble(edtVlUnitProd.getText().toString());

		if (vlUnit <= 0) {
			txtMsg.setText("Informe o valor unitário do item!");
			edtVlUnitProd.requestFocus();

		} else {

			if (qtd <= 0) {
				txtMsg.setText("Informe a quantidade!");
				edtQtdProd.requestFocus();

			} else {

				if (FrmCadPedido.item != null) {

					if (pedidoVenda.existeItem(FrmCadPedido.item)
							&& ALTERACAO == false) {
						// ERRO JÁ FLANÇADO
						G.msgErro(this,
								"Item: " + FrmCadPedido.item.getCodProduto()+ ", já foi lançado no pedido.");
						edtCodProd.requestFocus();

					} else {

						// caso não exista lanca
						// lancar item novo

					
						atualizaTotalizador();
						// The item has just been synced from the fields; it now takes the order's
						// next sequence number and the order id before being stored.
						int seq = pedidoVenda.getSeqItem();
						FrmCadPedido.item.setSeq(seq);
						FrmCadPedido.item.atualizaQtd();
						FrmCadPedido.item.setIdPedido(pedidoVenda.getId());
						pedidoVenda.addItem(FrmCadPedido.item,ALTERACAO);
						setItems(true);
						// Clearing drops the shared item and product, so the next entry starts
						// from a fresh lookup.
						cancelItem(null);
						txtMsg.setText(String.format(
								"Item: %s, adicionado com sucesso!", seq));
						edtCodProd.requestFocus();

					}
				} else {
					txtMsg.setText("Informe o produto!");
					edtCodProd.requestFocus();
				}
			}
		}
	}

	/**
	 * Empties the entry fields and message, drops the current item and product, and leaves
	 * alteration mode. Only a button click, with a non-null view, focuses the code field and opens
	 * the soft keyboard.
	 */
	public void cancelItem(View v) {

		edtCodProd.setText("");
		edtCodProd.setText("");
		txtCodigo.setText("");
		txtDescricao.setText("");
		txtPreco.setText("");
		txtPCCaixa.setText("");
		txtUnidade.setText("");
		edtQtdProd.setText("");
		edtQtdPecasProd.setText("");
		edtVlUnitProd.setText("");
		edtParcial.setText("");
		txtMsg.setText("");
		FrmCadPedido.item = null;
		produto = null;
		if (v != null) {
			edtCodProd.requestFocus();
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(edtCodProd, 0);
		}
		ALTERACAO = false;
	}

	/**
	 * Does nothing in read-only mode. Stores the selected price table on the order, then starts
	 * the product search with the client and price table through the parent ActivityGroup under
	 * request code ADD_ITEM, so the parent receives the result.
	 */
	public void buscaItemCli(View v) {

		// Verificar se tem tab de Preço selecionada
		if (!readonly) {
			if (spTabPreco.getSelectedItem() != null) {
				Intent i = new Intent(this, FrmConsProdutos.class);
				i.putExtra("addItem", "1");
				pedidoVenda
						.setTabPreco((TabelaPreco) spTabPreco.getSelectedItem());

				i.putExtra("idCliente", pedidoVenda.getCliente().getId());
				i.putExtra("idTabPreco", pedidoVenda.getTabPreco().getId());
				i.putExtra("descTabPreco", pedidoVenda.getTabPreco()
						.getDescricao());

				((ActivityGroup) getParent()).startActivityForResult(i, ADD_ITEM);
			} else {
				G.msgErro(this, "Informe a Tabela de Preço!");
			}
		}
	}

	/**
	 * Same search as buscaItemCli but without the client id.
	 */
	public void buscaItem(View v) {

		if (!readonly) {
			// Verificar se tem tab de Preço selecionada
			if (spTabPreco.getSelectedItem() != null) {

				Intent i = new Intent(this, FrmConsProdutos.class);
				i.putExtra("addItem", "1");
				pedidoVenda
						.setTabPreco((TabelaPreco) spTabPreco.getSelectedItem());
				i.putExtra("idTabPreco", pedidoVenda.getTabPreco().getId());
				i.putExtra("descTabPreco", pedidoVenda.getTabPreco()
						.getDescricao());

				((ActivityGroup) getParent()).startActivityForResult(i, ADD_ITEM);
			} else {
				G.msgErro(this, "Informe a Tabela de Preço!");
			}
		}
	}

	/**
	 * Works from the list's selected position, not a tap, and indexes pedidoVenda.getItems()
	 * directly, which lines up with the adapter built from that same list. Confirming marks the
	 * line cancelled by sequence and rebuilds list and totals.
	 */
	public void delItem(View v) {
		
		if (lvItems.getSelectedItemPosition() == ListView.INVALID_POSITION) {
			txtMsg.setText("Selecione o item!");
			return;
		}
		item = pedidoVenda.getItems().get(lvItems.getSelectedItemPosition());

		if (item.getCancelado() != 1) {

			// Confirmar o Cancelamento
			AlertDialog.Builder msg = new AlertDialog.Builder(this);
			msg.setMessage("Efetuar o cancelamento deste item?");
			msg.setPositiveButton("Sim", new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					pedidoVenda.cancelaSeq(item.getSeq());
					setItems(true);
					Toast.makeText(FrmCadPedidoItems.this, "Item Cancelado!",
							Toast.LENGTH_SHORT).show();
				}
			});
			msg.setNegativeButton("Nao", null);
			msg.show();

		} else {
			Toast.makeText(this, "Item já se encontra cancelado!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Adds one box and recomputes, e.g. 2 becomes 3.
	 */
	public void addQtd(View v) {

		double qtd = Funcoes.strToDouble(edtQtdProd.getText().toString());
		qtd = qtd + 1;
		edtQtdProd.setText(Funcoes.getFmtValue(Tipo.QTADE, qtd));
		atualizaTotalizador();
	}

	/**
	 * Subtracts one box but never goes below 0, e.g. 0.5 becomes 0 rather than -0.5.
	 */
	public void delQtd(View v) {
		double qtd = Funcoes.strToDouble(edtQtdProd.getText().toString());
		qtd = qtd - 1;
		if (qtd < 0) {
			qtd = 0;
		}
		edtQtdProd.setText(Funcoes.getFmtValue(Tipo.QTADE, qtd));
		atualizaTotalizador();

	}

	/**
	 * Only reports the function as unavailable, then recomputes the current item from the fields.
	 */
	public void alteraPrecoItem(View v) {

		Toast.makeText(this, "Função não disponível!", Toast.LENGTH_SHORT)
				.show();
		atualizaTotalizador();

	}

}
