/*
 * Shows fixed system name and version text plus record counts for clients, products and orders,
 * each taken from its own DAO. The counts are queried once in onCreate, after the views are bound,
 * so they do not refresh while the screen stays open.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sys.offline.dao.ClienteDB;
import sys.offline.dao.PedidoDB;
import sys.offline.dao.ProdutoDB;
import sys.pedido.view.R;

/**
 * Mostra informações relacionadas ao sistema
 */
public class FrmInfoSistema extends Activity
{
  private TextView txtSistema      = null;
  private TextView txtVersao       = null;
  private TextView txtRegProdutos  = null;
  private TextView txtRegClientes  = null;
  private TextView txtRegPedidos   = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_sistema);
	  
	  initComponents();
	  getValues();
	}
	
  //Mostra as informações do sistema
  private void getValues()
  {
    //Informações gerais
	txtSistema.setText("SysCommerce\nGest\u00e3o de Vendas");
    // Fixed text set in code, not read from the package data.
    txtVersao.setText("3.0");
    
    //Registros
    txtRegClientes.setText(String.format("%s registros.", new ClienteDB(FrmInfoSistema.this).getQtdRegistros()));
    // Each count builds a fresh DAO on this activity; "%s" turns the count into text, e.g. 120
    // gives "120 registros.".
    txtRegProdutos.setText(String.format("%s registros.", new ProdutoDB(FrmInfoSistema.this).getQtdRegistros()));
    txtRegPedidos.setText(String.format("%s registros.", new PedidoDB(FrmInfoSistema.this).getQtdRegistros()));
  }
  
  private void initComponents()
  {
    txtSistema     = (TextView)findViewById(R.id.txtSistema);
    txtVersao      = (TextView)findViewById(R.id.txtVersao);
    txtRegProdutos = (TextView)findViewById(R.id.txtRegProdutos);
    txtRegClientes = (TextView)findViewById(R.id.txtRegClientes);
    txtRegPedidos  = (TextView)findViewById(R.id.txtRegPedidos);       
  }
  
  /**
   * The back key is ignored; retornar is the way out.
   */
  @Override
  public void onBackPressed()
  {
  	//Tratarmento para que o botão BACK do aparelho, não finalize a tela
	  return;
  }
	
	public void retornar(View v)
	{
	  finish();
	}
}
