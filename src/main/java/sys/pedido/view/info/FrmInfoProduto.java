/*
 * Tabbed product detail host. onCreate reads the extras, loads the product (priced by the given
 * price table) and its additional data into two public static fields, then builds two tabs that
 * run FrmInfoProdutoGeral and FrmInfoProdutoAdicional. Those tab activities read the static fields
 * in their own onCreate, so the fields must be filled before the tabs are added.
 */
package sys.pedido.view.info;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import model.business.produto.ProdutoAdicional;
import model.business.produto.ViewProduto;
import model.business.tabelaPreco.TabelaPreco;

import sys.offline.dao.ProdutoAdicionalDB;
import sys.offline.dao.ProdutoDB;
import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;

public class FrmInfoProduto extends ActivityGroup
{
	public  TabHost               tabHost           = null;
	/**
	 * Static so the tab activities can reach it; this class does not clear it when the screen
	 * closes.
	 */
	public  static ViewProduto    produto           = null;
	public  static ProdutoAdicional produtoAdicional = null;
  
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_produto);
	  
	  FuncoesAndroid.setContext(this);	  
	  
	  // Two ids arrive: "idProduto" (parsed to int) keys the additional data, while the "id"
	  // string is the search key for ProdutoDB.
	  int id           = Funcoes.strToInt(getIntent().getStringExtra("idProduto"));
	  String codigo    = getIntent().getStringExtra("id");
	  // With no extra, price table 1 is used; a client id of 0 skips the last-price lookup.
	  int idTabPreco   = getIntent().getIntExtra("idTabPreco", 1);
	  int idCliente    = getIntent().getIntExtra("idCliente", 0);
	  
	  if (!codigo.equals(""))
	  {
	    //Mostra as informações do produto especificado
		ProdutoDB produtoDB = new ProdutoDB(FrmInfoProduto.this);
		produto = produtoDB.buscar(codigo, ProdutoDB.TipoBuscaProduto.ID, new TabelaPreco(idTabPreco));
		// Only with a client is the previous price set, which is what lets the general tab show or
		// hide that field.
		if (idCliente>0)
		  //Seta o último preço praticado para o cliente
		  produto.setPrecoAnterior(produtoDB.getUltimoPreco(idCliente, produto.getId()));
		produtoAdicional =(ProdutoAdicional) new ProdutoAdicionalDB(FrmInfoProduto.this).get(id);
	    initComponents();
	  }
	  else
	  {
	    //Deve ser passado um registro válido pra ser mostrado
	    finish();	    
	  }
	}
	
  private void initComponents()
  {
	Resources res = getResources();

	// The TabHost must be set up with the local activity manager before adding tabs whose content
	// is an Intent.
	tabHost = (TabHost)findViewById(R.id.tabhost);
	tabHost.setup(this.getLocalActivityManager());

	//Intent para a aba de dados gerais
	Intent intent=new Intent().setClass(this, FrmInfoProdutoGeral.class);

	intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
	TabHost.TabSpec spec=tabHost.newTabSpec("0").setIndicator("Geral",res.getDrawable(R.drawable.product_x32)).setContent(intent);
	tabHost.addTab(spec);

	//Intent para a aba de dados adicionais
	intent =new Intent().setClass(this, FrmInfoProdutoAdicional.class);

	intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
	spec=tabHost.newTabSpec("1").setIndicator("Adicional",res.getDrawable(R.drawable.folder_info_x32)).setContent(intent);
	tabHost.addTab(spec);

	// Opens on the "Geral" tab, tag "0".
	tabHost.setCurrentTab(0);
  }
  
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
