/*
 * General-data tab of the product screen. It reads every value from the static
 * FrmInfoProduto.produto, so it only works when started by that host after the product is loaded.
 * Texts go through Funcoes.getFmtValue by type, and the previous-price row is shown only when a
 * positive previous price exists.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class FrmInfoProdutoGeral extends Activity
{
	private TextView txtCodigo    = null;
  private TextView txtGtin      = null;
  private TextView txtReferencia= null;
  private TextView txtDescricao = null;
  private TextView txtGrupo     = null;
  private TextView txtLinha     = null;
  private TextView txtDepartamento = null;
  private TextView txtTipoItem  = null;
  private TextView txtPreco     = null;
  private TextView txtQtdCaixa  = null;
  /**
   * Filled only when FrmInfoProduto looked up a last price for a client; otherwise it is hidden
   * along with its label.
   */
  private TextView txtPrecoAnterior      = null;
  private TextView txtLabelPrecoAnterior = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_produto_geral);
	  
	  initComponents();
	  getValues();	  
	}
	
  private void getValues()
  {
    txtCodigo.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getCodigo()));
    txtGtin.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getGtin()));
    txtReferencia.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getReferencia()));
    // Description and unit share one view, e.g. "Caneta" and "UN" become "Caneta UN".
    txtDescricao.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getDescricao()+" "+FrmInfoProduto.produto.getUnidade()));
    txtGrupo.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getGrupo()));
    txtLinha.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getLinha()));
    txtDepartamento.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getDepartamento()));
    txtTipoItem.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produto.getStrTipoItem()));
    // Price and previous price both use the MOEDA_4 format, so the two values display alike.
    txtPreco.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, FrmInfoProduto.produto.getPreco()));
    txtQtdCaixa.setText(Funcoes.getFmtValue(Tipo.QTADE, FrmInfoProduto.produto.getQtdCaixas()));
    // A previous price of zero or below counts as "none", covering the case where no client was
    // passed.
    if (FrmInfoProduto.produto.getPrecoAnterior()>0D)
      txtPrecoAnterior.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, FrmInfoProduto.produto.getPrecoAnterior()));
    else
    {
    	// INVISIBLE hides the label and value but keeps their space in the layout, unlike GONE.
    	txtLabelPrecoAnterior.setVisibility(View.INVISIBLE);
    	txtPrecoAnterior.setVisibility(View.INVISIBLE);
    }
  }
  
  private void initComponents()
  {
    txtCodigo      = (TextView)findViewById(R.id.txtCodigo);
    txtGtin        = (TextView)findViewById(R.id.txtGTIN);
    txtReferencia  = (TextView)findViewById(R.id.txtReferencia);
    txtDescricao   = (TextView)findViewById(R.id.txtDescricao);
    txtGrupo       = (TextView)findViewById(R.id.txtGrupo);
    txtLinha       = (TextView)findViewById(R.id.txtLinha);
    txtDepartamento= (TextView)findViewById(R.id.txtDepartamento);
    txtTipoItem    = (TextView)findViewById(R.id.txtTipoItem);
    txtQtdCaixa    = (TextView)findViewById(R.id.txtQtdCaixa);
    txtPreco       = (TextView)findViewById(R.id.txtPreco);
    txtPrecoAnterior = (TextView)findViewById(R.id.txtPrecoAnterior);
    txtLabelPrecoAnterior = (TextView)findViewById(R.id.txtLabelPrecoAnterior);
  }
  
  @Override
  public void onBackPressed()
  {
  	//Tratarmento para que o botão BACK do aparelho, não finalize a tela
	return;
  }	
}
