/*
 * Read-only detail screen for one client. onCreate parses the "id" extra, loads the client from
 * ClienteDB into the cliente field, binds the TextViews, then fills them. The call buttons, e-mail
 * and home-page handlers all read from that same cliente, so they depend on onCreate having loaded
 * it. The hardware back key is swallowed, so the screen closes only through retornar.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.business.entidade.ViewEntidade;

import sys.offline.dao.ClienteDB;
import sys.pedido.view.R;
import sys.util.DroidUtil;
import sys.util.Funcoes;
import sys.util.Tipo;

public class FrmInfoCliente extends Activity
{
	private TextView txtCodigo      = null;
  private TextView txtDtCad       = null;
  private TextView txtNomeRazao   = null;
  private TextView txtNomeFant    = null;
  private TextView txtCpfCnpj     = null;
  private TextView txtRgIe        = null;
  private TextView txtComplemento = null;
  private TextView txtCEP         = null;
  private TextView txtEndereco    = null;
  private TextView txtBairro      = null;
  private TextView txtMunicipio   = null;
  private TextView txtRegiao      = null;
  private TextView txtFone        = null;
  private TextView txtFax         = null;
  private TextView txtCelular     = null;
  private TextView txtEmail       = null;
  private TextView txtHomePage    = null;
  private TextView txtObs         = null;
  
  /**
   * Set only when the id extra is positive; every display and action method reads its fields.
   */
  private ViewEntidade cliente    = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_cliente);
	  
	  // The id travels as a String extra and is converted here, so a sender that puts an int extra
	  // under "id" is not read by getStringExtra.
	  int id = Funcoes.strToInt(getIntent().getStringExtra("id"));
	  	  
	  // Any id of zero or below ends the screen at once, before views are bound or the client is
	  // queried.
	  if (id>0)
	  {
	    //Mostra as informações do cliente especificado
	    cliente = (ViewEntidade)new ClienteDB(this).get(id);	    
	    // Binding must come before getValues, because getValues writes into these fields and they
	    // are null until findViewById has filled them.
	    initComponents();
	    getValues();
	  }
	  else
	  {
	    //Deve ser passado um registro válido pra ser mostrado
	    finish();
	  }
	}
	
  private void getValues()
  {
    txtCodigo.setText(Funcoes.getFmtValue(Tipo.CODIGO, cliente.getId()));
    txtDtCad.setText(Funcoes.getFmtValue(Tipo.DATA, cliente.getDtCad()));
    txtNomeRazao.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getNomeRazao()));
    txtNomeFant.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getNomeFant()));
    txtCpfCnpj.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getCpfCnpj()));
    txtRgIe.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getRgIe()));
    txtComplemento.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getComplemento()));
    txtCEP.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getCep()));
    // Street and number are joined into one line, e.g. "Rua A" and 10 become "Rua A; Nr: 10".
    txtEndereco.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getEndereco()+"; Nr: "+cliente.getNumero()));
    txtBairro.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getBairro()));
    // City and state share one view, e.g. "Curitiba / PR", which is why the view is bound from
    // R.id.txtMunicipioUF.
    txtMunicipio.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getMunicipio().getNome()+" / "+cliente.getMunicipio().getUf()));
    txtRegiao.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getRegiao().getDescricao()));    
    txtFone.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getTelefone()));
    txtCelular.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getCelular()));
    txtFax.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getFax()));
    txtEmail.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getEmail()));
    txtHomePage.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getHomePage()));
    txtObs.setText(Funcoes.getFmtValue(Tipo.TEXTO, cliente.getObs()));  
  }
  
  private void initComponents()
  {
    txtCodigo      = (TextView)findViewById(R.id.txtCodigo);
    txtDtCad       = (TextView)findViewById(R.id.txtDtCad);
    txtNomeRazao   = (TextView)findViewById(R.id.txtNomeRazao);
    txtNomeFant    = (TextView)findViewById(R.id.txtNomeFant);
    txtCpfCnpj     = (TextView)findViewById(R.id.txtCpfCnpj);
    txtRgIe        = (TextView)findViewById(R.id.txtRgIe);
    txtCEP         = (TextView)findViewById(R.id.txtCEP);
    txtEndereco    = (TextView)findViewById(R.id.txtEndereco);
    txtComplemento = (TextView)findViewById(R.id.txtComplemento);
    txtBairro      = (TextView)findViewById(R.id.txtBairro);
    txtMunicipio   = (TextView)findViewById(R.id.txtMunicipioUF);
    txtRegiao      = (TextView)findViewById(R.id.txtRegiao);
    txtFone        = (TextView)findViewById(R.id.txtFone);
    txtCelular     = (TextView)findViewById(R.id.txtCelular);
    txtFax         = (TextView)findViewById(R.id.txtFax);
    txtEmail       = (TextView)findViewById(R.id.txtEmail);
    txtHomePage    = (TextView)findViewById(R.id.txtHomePage);
    txtObs         = (TextView)findViewById(R.id.txtObs);
  }
  
  /**
   * Not calling super makes the back key do nothing here.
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
	
	public void ligarTel(View v)
	{
		// Dials the raw stored phone, not the formatted text shown on screen.
		DroidUtil.discar(this, cliente.getTelefone());
	}
	
	public void ligarCel(View v)
	{
		DroidUtil.discar(this, cliente.getCelular());
	}
	
	public void ligarFax(View v)
	{
		DroidUtil.discar(this, cliente.getFax());
	}
	
	public void enviarEmail(View v)
	{
		// Uses the stored address as loaded, the same value shown in txtEmail.
		DroidUtil.sendMail(this, cliente.getEmail());
	}
	
	public void acessoHomePage(View v)
	{
		DroidUtil.openWebPage(this, cliente.getHomePage());
	}
}
