/*
 * Contact tab of the customer form. When created, it assigns its phone, mobile, fax, e-mail and
 * home-page widgets to the static fields of FrmCadCliente, where the parent validates and saves
 * them, and then fills them from the shared cliente.
 */
package sys.pedido.view.cliente;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import sys.pedido.view.R;
import sys.util.FocusControl;

public class FrmCadClienteContato extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_cliente_contato);
		initComponents();
	}
	
	private void initComponents(){
		FrmCadCliente.edtTelefone = (EditText)findViewById(R.id.edtTelefone);
		FrmCadCliente.edtCelular = (EditText)findViewById(R.id.edtCelular);
		FrmCadCliente.edtFax = (EditText)findViewById(R.id.edtFax);
		FrmCadCliente.edtEmail = (EditText)findViewById(R.id.edtEmail);
		FrmCadCliente.edtHomePage = (EditText)findViewById(R.id.edtHomePage);
		// Only the three phone fields get a FONE focus listener from FocusControl; e-mail and home
		// page get none.
		FrmCadCliente.edtTelefone.setOnFocusChangeListener(FocusControl.getInstance(this, FrmCadCliente.edtTelefone, FocusControl.TypeControl.FONE));
		FrmCadCliente.edtCelular.setOnFocusChangeListener(FocusControl.getInstance(this, FrmCadCliente.edtCelular, FocusControl.TypeControl.FONE));
		FrmCadCliente.edtFax.setOnFocusChangeListener(FocusControl.getInstance(this, FrmCadCliente.edtFax, FocusControl.TypeControl.FONE));
		
		// Reads FrmCadCliente.cliente, which the parent's onCreate loads before it builds the
		// tabs.
		FrmCadCliente.edtTelefone.setText(FrmCadCliente.cliente.getTelefone());
		FrmCadCliente.edtCelular.setText(FrmCadCliente.cliente.getCelular());
		FrmCadCliente.edtFax.setText(FrmCadCliente.cliente.getFax());
		FrmCadCliente.edtEmail.setText(FrmCadCliente.cliente.getEmail());
		FrmCadCliente.edtHomePage.setText(FrmCadCliente.cliente.getHomePage());
	}

}
