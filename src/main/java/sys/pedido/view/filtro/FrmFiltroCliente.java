/*
 * Filter screen for a client lookup by CPF/CNPJ: it binds one input field, and on filtrar it opens
 * FrmConsCliente with filter type 1 and the typed text as extras.
 */
package sys.pedido.view.filtro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsCliente;
import sys.util.FocusControl;
import sys.util.G;

public class FrmFiltroCliente extends Activity
{
	/**
	 * Looked up in initComponents; it stays null until onCreate has set the layout.
	 */
	private EditText          edtCpfCnpj     = null;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_filtro_cliente);
	  
	  initComponents();
	}
	
  private void initComponents()
  {
  	edtCpfCnpj     = (EditText)findViewById(R.id.edtCpfCnpj);
  	edtCpfCnpj.setOnFocusChangeListener(FocusControl.getInstance(this, edtCpfCnpj, FocusControl.TypeControl.CPFCNPJ));  	
  }
	
  public void retornar(View v)
  {
    finish();
  }
  
  public void filtrar(View v)
  {
  	Intent i = new Intent(this, FrmConsCliente.class);
  	
  	try
    {
  	  String cpfCnpj = edtCpfCnpj.getText().toString();
  	  
  	  //Define o tipo de filtro para consulta
  	  i.putExtra("tipoFiltro", 1);
    	i.putExtra("cpfCnpj", cpfCnpj);
      startActivity(i);
    }
  	catch (Exception e)
    {
      G.msgErro(this, e.getMessage());
    }    
  }
}
