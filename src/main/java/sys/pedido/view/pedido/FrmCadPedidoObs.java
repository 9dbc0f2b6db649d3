/*
 * Notes tab of the order form: it binds the notes field into FrmCadPedido, shows the order's
 * notes, writes the text back to pedidoVenda when the field loses focus and follows the read-only
 * flag.
 */
package sys.pedido.view.pedido;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import sys.pedido.view.R;
import sys.util.FuncoesAndroid;

public class FrmCadPedidoObs extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_pedido_obs);
		FuncoesAndroid.setContext(this);
		initComponents();
	}
	
	/**
	 * Inicializa os componentes visuais na tela
	 */
	private void initComponents() {
		FrmCadPedido.edtObs = (EditText) findViewById(R.id.edtObs);
		
		FrmCadPedido.edtObs.setText(FrmCadPedido.pedidoVenda.getObservacoes());
		
		// --------------------- Eventos ---------------------//
		
		FrmCadPedido.edtObs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Typed text reaches the order only on focus loss, so it is stored once the user
				// leaves the field.
				if(!hasFocus) {
					FrmCadPedido.pedidoVenda.setObservacoes(FrmCadPedido.edtObs.getText().toString());
				}
			}
		});
		
		FuncoesAndroid.setReadOnly(FrmCadPedido.edtObs, FrmCadPedido.readonly);
	}

	@Override
	public void onBackPressed() {
	}

}
