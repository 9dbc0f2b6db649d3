/*
 * Closing tab of the order form: it binds its widgets into the static fields of FrmCadPedido,
 * fills them from the shared FrmCadPedido.pedidoVenda and wires the payment and discount events.
 * Payment type and condition codes are applied on Enter or on focus loss through FrmCadPedido's
 * setters, while discount edits are checked against the product value and then written to the
 * order. Every change ends in setTotalizadores, which copies the ST choice into the order,
 * recomputes it and rewrites all total fields. Editable inputs follow FrmCadPedido.readonly, and
 * the search buttons open lookups through the hosting ActivityGroup.
 */
package sys.pedido.view.pedido;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsCondPagto;
import sys.pedido.view.consulta.FrmConsTipoPagto;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.Tipo;

public class FrmCadPedidoFechamento extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_pedido_fechamento);
		initComponents();
	}
	
	/**
	 * Instancia os componentes visuais do layout
	 */
	private void initComponents() {
		// Widgets are stored in FrmCadPedido's static fields so the shared setters and
		// setTotalizadores can reach them from any tab; these assignments must run before
		// setTotalizadores, which reads every one of them.
		FrmCadPedido.edtCodTipoPagto = (EditText) findViewById(R.id.edtCodTipoPagto);
		FrmCadPedido.edtTipoPagto = (EditText) findViewById(R.id.edtTipoPagto);
		FrmCadPedido.edtCodCondPagto = (EditText) findViewById(R.id.edtCodCondPagto);
		FrmCadPedido.edtCondPagto = (EditText) findViewById(R.id.edtCondPagto);
		FrmCadPedido.edtVlProdutos = (EditText) findViewById(R.id.edtVlProdutos);
		FrmCadPedido.edtVlTotal = (EditText) findViewById(R.id.edtVlTotal);
		FrmCadPedido.edtVlDesconto = (EditText) findViewById(R.id.edtVlDesconto);
		FrmCadPedido.edtPcDesconto = (EditText) findViewById(R.id.edtPcDesconto);
		FrmCadPedido.edtVlrICMSST = (EditText) findViewById(R.id.edtVlrICMSST);
		// Computed totals are disabled so they change only when setTotalizadores writes them.
		FrmCadPedido.edtVlrICMSST.setEnabled(false);
		FrmCadPedido.edtVlrPedidoComST = (EditText) findViewById(R.id.edtVlrPedidoComST);
		FrmCadPedido.edtVlrPedidoComST.setEnabled(false);
		FrmCadPedido.edtVlrST = (EditText) findViewById(R.id.edtVlrST);
		FrmCadPedido.edtVlrST.setEnabled(false);
		FrmCadPedido.edtVlrPedidoSemST = (EditText) findViewById(R.id.edtVlrPedidoSemST);
		FrmCadPedido.edtVlrPedidoSemST.setEnabled(false);
		
		FrmCadPedido.edtPrecoPorPeca = (EditText) findViewById(R.id.edtPrecoPorPeca);
		FrmCadPedido.edtPrecoPorPeca.setEnabled(false);
		
		FrmCadPedido.edtPrecoPecaComST = (EditText) findViewById(R.id.edtPrecoPecaComST);
		FrmCadPedido.edtPrecoPecaComST.setEnabled(false);
		
		FrmCadPedido.edtQtdPecas = (EditText) findViewById(R.id.edtQtdPecas);
		FrmCadPedido.edtQtdPecas.setEnabled(false);
		

		FrmCadPedido.chkCobraST = (CheckBox) findViewById(R.id.chkCobraST);
		// Toggling ST recomputes the totals at once; this also fires when the checkbox is set from
		// the order further down, if that changes its state.
		FrmCadPedido.chkCobraST.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	setTotalizadores();
	        }
		});
		
		// -------------------- Eventos ------------------------
		
		FrmCadPedido.edtCodTipoPagto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus applies the typed code, so leaving the field by touch has the same
				// effect as pressing Enter.
				if(!hasFocus) {
					FrmCadPedido.setTipoPagto(FrmCadPedidoFechamento.this);
				}
			}
		});
		
		FrmCadPedido.edtCodCondPagto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					FrmCadPedido.setCondPagto(FrmCadPedidoFechamento.this);
				}
			}
		});
		
		FrmCadPedido.edtCodTipoPagto.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter acts, so one press applies the code once;
				// returning false still lets the field handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					FrmCadPedido.setTipoPagto(FrmCadPedidoFechamento.this);
				}
				return false;
			}
		});
		

		FrmCadPedido.edtCodCondPagto.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					FrmCadPedido.setCondPagto(FrmCadPedidoFechamento.this);
				}
				return false;
			}
		});
		
		FrmCadPedido.edtVlDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					// A discount is accepted only when there is a product value to take it from;
					// otherwise the field is reset and pedidoVenda is not written.
					if(FrmCadPedido.pedidoVenda.getVlrProdutos() > 0) {
						double vlDesconto = Funcoes.strToDouble( FrmCadPedido.edtVlDesconto.getText().toString());
						
						// A discount equal to or above the products is rejected: with products at
						// 200,00, typing 200 or 250 shows the error and resets the field, while
						// typing 50 is stored as the order's value discount.
						if(vlDesconto >= FrmCadPedido.pedidoVenda.getVlrProdutos()) {
							G.msgErro(FrmCadPedidoFechamento.this, "O valor desconto é maior que o valor dos produtos.");
							FrmCadPedido.edtVlDesconto.setText("0,00");
						} else {
							// Zero or a negative value clears both the value and the percent
							// discount.
							if(vlDesconto <= 0) {
								FrmCadPedido.pedidoVenda.setVlrDesconto(0);
								FrmCadPedido.pedidoVenda.setPcDesconto(0);
							} else {
								FrmCadPedido.pedidoVenda.setVlrDesconto(vlDesconto);
							}
							// Both discount fields are rewritten from the order afterwards, so the
							// percent field shows whatever the order holds after recomputing.
							setTotalizadores();
						}
					} else {
						G.msgErro(FrmCadPedidoFechamento.this, "O valor dos produtos está zerado.");
						FrmCadPedido.edtVlDesconto.setText("0,00");
					}
				}
			}
		});
		
		FrmCadPedido.edtPcDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					if(FrmCadPedido.pedidoVenda.getVlrProdutos() > 0) {
						double pcDesconto = Funcoes.strToDouble( FrmCadPedido.edtPcDesconto.getText().toString());
						
						// Percentages above 99.9, such as 100 or 120, are rejected and the field
						// is reset; 10 is stored as the order's percent discount.
						if(pcDesconto > 99.9) {
							G.msgErro(FrmCadPedidoFechamento.this, "O percentual de desconto é invalido. Informe um valor entre 0,01% até 99.9%.");
							FrmCadPedido.edtPcDesconto.setText("0,00");
						} else {
							if(pcDesconto <= 0) {
								FrmCadPedido.pedidoVenda.setVlrDesconto(0);
								FrmCadPedido.pedidoVenda.setPcDesconto(0);
							} else {
								FrmCadPedido.pedidoVenda.setPcDesconto(pcDesconto);
							}
							setTotalizadores();
						}
					} else {
						G.msgErro(FrmCadPedidoFechamento.this, "O valor dos produtos está zerado.");
						FrmCadPedido.edtPcDesconto.setText("0,00");
					}
				}
			}
		});
		
		// The fields are filled only after the listeners are set; getTipoPagto and getCondPagto
		// are dereferenced directly, so the order must hold both objects here.
		FrmCadPedido.edtCodTipoPagto.setText(Funcoes.getFmtValue(Tipo.CODIGO, FrmCadPedido.pedidoVenda.getTipoPagto().getId()));
		FrmCadPedido.edtTipoPagto.setText(FrmCadPedido.pedidoVenda.getTipoPagto().getDescricao());
		
		FrmCadPedido.edtCodCondPagto.setText(Funcoes.getFmtValue(Tipo.CODIGO, FrmCadPedido.pedidoVenda.getCondPagto().getId()));
		FrmCadPedido.edtCondPagto.setText(FrmCadPedido.pedidoVenda.getCondPagto().getDescricao());
		
		// A cobrarSt value of 1 means ST is charged; any other value leaves the box unchecked.
		FrmCadPedido.chkCobraST.setChecked(FrmCadPedido.pedidoVenda.getCobrarSt() == 1);
		
		// Totals are shown once on open even when the checkbox state did not change.
		setTotalizadores();
		
		// Editable inputs follow the order's readonly flag, but the ICMS-ST value stays read-only
		// in every case.
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtCodTipoPagto, FrmCadPedido.readonly);
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtCodCondPagto, FrmCadPedido.readonly);
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtVlDesconto, FrmCadPedido.readonly);
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtPcDesconto, FrmCadPedido.readonly);
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtVlrICMSST, true);
		
	}

	/**
	 * Atualiza os totalizadores do pedido
	 */
	public static void setTotalizadores() {
		// The checkbox state is copied into the order before atualizaTotalizadores, so the
		// recomputed totals use the current ST choice; being static, this method relies on the
		// widget fields assigned in initComponents, so this tab must already have been created.
		FrmCadPedido.pedidoVenda.setCobrarSt(FrmCadPedido.chkCobraST.isChecked() ? 1 : 0);
		FrmCadPedido.pedidoVenda.atualizaTotalizadores();
		FrmCadPedido.edtPcDesconto.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getPcDesconto()));
		FrmCadPedido.edtVlDesconto.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getVlrDesconto()));
		FrmCadPedido.edtVlProdutos.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, FrmCadPedido.pedidoVenda.getVlrProdutos()));
		
		//Total exibido com ou sem ST conforme a opção de cobrança
		FrmCadPedido.edtVlTotal.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getCobrarSt() == 1 ?
																		FrmCadPedido.pedidoVenda.getPrecoTotalST() :
																		FrmCadPedido.pedidoVenda.getPrecoTotal()));
		
		// Both the with-ST and without-ST figures are written whatever the checkbox says, so the
		// user can compare them.
		FrmCadPedido.edtVlrICMSST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getVlrIcmsSt()));
		FrmCadPedido.edtVlrPedidoComST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getPrecoTotalST()));
				
		FrmCadPedido.edtVlrST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getVlrST()));
		FrmCadPedido.edtVlrPedidoSemST.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, FrmCadPedido.pedidoVenda.getPrecoTotal()));
		
		//Atualiza preço por peça e total de peças do pedido
		FrmCadPedido.edtPrecoPorPeca.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, FrmCadPedido.pedidoVenda.getPrecoPorPeca()));
		FrmCadPedido.edtPrecoPecaComST.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, FrmCadPedido.pedidoVenda.getPrecoPecaComST()));
		FrmCadPedido.edtQtdPecas.setText(Funcoes.getFmtValue(Tipo.QTADE, FrmCadPedido.pedidoVenda.getQtdPecas()));
	}

	/**
	 * The empty override keeps the back key from finishing this tab.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Método auxiliar que permite buscar o tipo de pagamento no evento
	 * clique do botão correspondente
	 * 
	 * @param v View
	 */
	public void buscaTipoPagto(View v) {
		// Lookups are blocked while the order is read-only.
		if(!FrmCadPedido.readonly) {
			// The lookup is started through the hosting ActivityGroup with FrmCadPedido's request
			// code, so the chosen payment type is returned to the parent; this activity must run
			// inside an ActivityGroup.
			Intent i = new Intent(this, FrmConsTipoPagto.class);
			((ActivityGroup) getParent()).startActivityForResult(i, FrmCadPedido.SET_TIPO_PAGTO);
		}
	}
	
	/**
	 * Método auxiliar que permite buscar a condição de pagamento no evento
	 * clique do botão correspondente
	 * 
	 * @param v View
	 */
	public void buscaCondPagto(View v) {
		// This follows the same pattern as buscaTipoPagto, using the condition lookup and
		// SET_COND_PAGTO.
		if(!FrmCadPedido.readonly) {
			Intent i = new Intent(this, FrmConsCondPagto.class);
			((ActivityGroup) getParent()).startActivityForResult(i, FrmCadPedido.SET_COND_PAGTO);
		}
	}

}
