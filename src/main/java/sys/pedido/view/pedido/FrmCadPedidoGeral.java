/*
 * General tab of the order form: it binds the status, number, date, customer and price-table
 * widgets into FrmCadPedido's static fields and fills them from the shared pedidoVenda. A customer
 * code is applied on Enter or on focus loss through FrmCadPedido.setCliente, after which
 * exibeInfoCliente may open the customer info screen. The price-table spinner lists the tables
 * read from local storage and writes the chosen one straight into the order. Customer and table
 * inputs follow FrmCadPedido.readonly.
 */
package sys.pedido.view.pedido;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import model.business.tabelaPreco.TabelaPreco;
import model.business.usuario.Sessao;

import sys.adapter.TabelaPrecoAdapter;
import sys.offline.dao.TabelaPrecoDB;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsCliente;
import sys.pedido.view.info.FrmInfoCliente;
import sys.util.DroidUtil;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.Tipo;

public class FrmCadPedidoGeral extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_pedido_geral);
		initComponents();
	}
	
	/**
	 * Inicializa todos os componentes da tela
	 */
	private void initComponents() {
		FrmCadPedido.edtSituacao = (EditText) findViewById(R.id.edtSituacao);
		FrmCadPedido.edtNumero = (EditText) findViewById(R.id.edtNumero);
		FrmCadPedido.edtEmissao = (EditText) findViewById(R.id.edtEmissao);
		FrmCadPedido.edtCodCliente = (EditText) findViewById(R.id.edtCodCliente);
		FrmCadPedido.edtCliente = (EditText) findViewById(R.id.edtCliente);
		FrmCadPedido.spTabPreco = (Spinner) findViewById(R.id.spTabPreco);
		
		// ---------------- Eventos ---------------- //
		
		FrmCadPedido.edtCodCliente.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					// The customer is applied first, so exibeInfoCliente compares the id of the
					// customer just set.
					FrmCadPedido.setCliente(FrmCadPedidoGeral.this);
					exibeInfoCliente();
				}
			}
		});
		
		FrmCadPedido.edtCodCliente.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down Enter acts; returning false leaves the key to the field's normal
				// handling.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					FrmCadPedido.setCliente(FrmCadPedidoGeral.this);
					exibeInfoCliente();
				}
				return false;
			}
		});
		
		// ---------------- Preenche componentes ---------------- //
		
		FrmCadPedido.edtSituacao.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmCadPedido.pedidoVenda.getStrStatus()));
		// The number and the series are each formatted by Funcoes and joined by a slash.
		String strPedido = Funcoes.getFmtValue(Tipo.CODIGO, FrmCadPedido.pedidoVenda.getNrPedido()) + "/" + Funcoes.getFmtValue(Tipo.INTEIRO, FrmCadPedido.pedidoVenda.getSerie());
		FrmCadPedido.edtNumero.setText(strPedido);
		FrmCadPedido.edtEmissao.setText(Funcoes.getFmtValue(Tipo.DATA, FrmCadPedido.pedidoVenda.getDtHrEmissao()));
		FrmCadPedido.edtCodCliente.setText(Funcoes.getFmtValue(Tipo.CODIGO, FrmCadPedido.pedidoVenda.getCliente().getId()));
		FrmCadPedido.edtCliente.setText(FrmCadPedido.pedidoVenda.getCliente().getNomeRazao());
		
		// The table list is loaded before the database helper is closed.
		TabelaPrecoDB tabelaPrecoDB = new TabelaPrecoDB(this);
		TabelaPrecoAdapter tabPrecoAdapter = new TabelaPrecoAdapter(this, R.layout.spinner_layout, tabelaPrecoDB.getLista());
		tabelaPrecoDB.close();
		FrmCadPedido.spTabPreco.setAdapter(tabPrecoAdapter);
		// The order's current table is preselected by matching its id among the spinner items.
		FrmCadPedido.spTabPreco.setSelection(DroidUtil.getIndex(FrmCadPedido.spTabPreco, FrmCadPedido.pedidoVenda.getTabPreco().getId()));
		FrmCadPedido.spTabPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The chosen table reaches the order as soon as it is picked, by touch or by keys.
				FrmCadPedido.pedidoVenda.setTabPreco((TabelaPreco) FrmCadPedido.spTabPreco.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// In read-only mode the customer and the table cannot be changed.
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtCodCliente, FrmCadPedido.readonly);
		FuncoesAndroid.setReadOnly(FrmCadPedido.spTabPreco, FrmCadPedido.readonly);
	}
	
	protected void exibeInfoCliente() {
		// The info screen opens only when this general parameter is 1.
		if(Sessao.getParametros().getParamGeral().getExibirInfoCliPosIndicar() == 1) {
			// oldCli remembers the last customer shown. With oldCli at 0 and customer 42, the
			// screen opens and oldCli becomes 42. Leaving the field again with 42 shows nothing,
			// while switching to 7 opens it again.
			if(FrmCadPedido.pedidoVenda.getCliente().getId() != FrmCadPedido.oldCli || FrmCadPedido.oldCli == 0) {
				FrmCadPedido.oldCli = FrmCadPedido.pedidoVenda.getCliente().getId();
				Intent i = new Intent(FrmCadPedidoGeral.this, FrmInfoCliente.class);
				// The code is passed as the text typed in the field, under the key id.
				i.putExtra("id", FrmCadPedido.edtCodCliente.getText().toString());
				ActivityGroup parent = (ActivityGroup) getParent();
				// The screen is started through the parent ActivityGroup, as the other screens of
				// this form are.
				parent.startActivity(i);
			}
		}
	}

	/**
	 * The empty override keeps the back key from finishing this tab.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Método auxiliar que permite buscar o cliente no evento
	 * clique do botão correspondente
	 * 
	 * @param v View
	 */
	public void buscaCliente(View v) {
		if(!FrmCadPedido.readonly) {
			Intent i = new Intent(FrmCadPedidoGeral.this, FrmConsCliente.class);
			// The lookup is marked with retorno set to pedido, and its result comes back to the
			// parent under SET_CLIENTE.
			i.putExtra("retorno", "pedido");
			((ActivityGroup) getParent()).startActivityForResult(i, FrmCadPedido.SET_CLIENTE);
		}
	}

}
