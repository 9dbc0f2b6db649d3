/*
 * Observation tab: binds edtObs into FrmCadCliente's static field and shows the client's current
 * observation text.
 */
package sys.pedido.view.cliente;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import sys.pedido.view.R;

public class FrmCadClienteObs extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_cliente_obs);
		initComponents();
	}

	private void initComponents(){
		FrmCadCliente.edtObs = (EditText)findViewById(R.id.edtObs);
		FrmCadCliente.edtObs.setText(FrmCadCliente.cliente.getObs());
	}
}
