package sys.pedido.view.filtro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsPedidos;
import sys.util.DroidUtil;
import sys.util.FocusControl;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.Tipo;

/**
 * Order filter screen. It builds the extras for FrmConsPedidos from a date range, an order number
 * or a CPF/CNPJ.
 */
public class FrmFiltroPedido extends Activity
{
  //Componentes da View
  private DatePicker edtDtIni     = null;	
	private DatePicker edtDtFim     = null;
	private EditText   edtNumero    = null;
	private EditText   edtCpfCnpj   = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  //Chama o método da superclasse para manter todas as ações
		super.onCreate(savedInstanceState);

		//Define o layout da View
		setContentView(R.layout.frm_filtro_pedido);
		
		//Define o contexto global
		FuncoesAndroid.setContext(this);
		
		//Inicializar os componentes da view
		initComponents();
	}
	
	/* Inicializa os componentes do layout, pegando os mesmos da View, e definindo as opções de input/output
	 * 
	 */
  private void initComponents()
  {
  	edtDtIni     = (DatePicker)findViewById(R.id.edtDtIni);
  	edtDtFim     = (DatePicker)findViewById(R.id.edtDtFim);
  	edtNumero    = (EditText)findViewById(R.id.edtNumero);
  	edtCpfCnpj   = (EditText)findViewById(R.id.edtCpfCnpj);
  	edtCpfCnpj.setOnFocusChangeListener(FocusControl.getInstance(this, edtCpfCnpj, FocusControl.TypeControl.CPFCNPJ));
  	setValues();
  }
  
  //Define os valores iniciais dos dados da tela
  private void setValues()
  {  	
  	edtNumero.setText("");
  	edtCpfCnpj.setText("");
  }
	
  public void retornar(View v)
  {
    finish();
  }
  
  /**
   * tipoFiltro follows a fixed priority. A non-empty order number gives 1, otherwise a non-empty
   * CPF/CNPJ gives 2, otherwise 3 (period). Every value is sent whatever type is chosen.
   */
  public void filtrar(View v)
  {
  	Intent i = new Intent(this, FrmConsPedidos.class);
  	
  	try
    {
  	  String dtIni       = DroidUtil.getStrDatePicker(edtDtIni);
  	  String dtFim       = DroidUtil.getStrDatePicker(edtDtFim);
  	  // The CPF/CNPJ goes through Funcoes.getFmtValue with Tipo.CPF_CNPJ before the emptiness
  	  // check, so that check sees the formatted value.
  	  String cpfCnpjCli  = Funcoes.getFmtValue(Tipo.CPF_CNPJ, edtCpfCnpj.getText().toString());
  	  String numPedido   = ""+edtNumero.getText().toString();
  	  
  	  //Tipo/Modo de filtro
  	  i.putExtra("modoFiltro", 1);
  	  
  	  //Tipo de consulta
  	  if (!numPedido.equals(""))
  	    //por número
  		i.putExtra("tipoFiltro", 1);
  	  else if (!cpfCnpjCli.equals(""))
  	    //por cpf/cnpj
  		i.putExtra("tipoFiltro", 2);
  	  else
  	    //por período
  		i.putExtra("tipoFiltro", 3);  	    
  	  // Both dates are always sent, also when filtering by number or by CPF/CNPJ.
  	  i.putExtra("cpfCnpjCli", cpfCnpjCli);
    	i.putExtra("numPedido", Funcoes.strToInt(numPedido));
  	  	  
  	  //Intervalo de datas
  	  i.putExtra("dtIni", dtIni);
  	  i.putExtra("dtFim",dtFim);  	  
      startActivity(i);
    }
  	catch (Exception e)
    {
      G.msgErro(this, e.getMessage());
    }    
  }
}
