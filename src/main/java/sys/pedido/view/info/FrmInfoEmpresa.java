/*
 * Shows the data of the company held by Sessao.getEmpresaLogada(). It takes no intent input:
 * onCreate binds the views first and then copies each company field into them. The back key is
 * ignored, so retornar is the only exit.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.business.usuario.Sessao;

import sys.pedido.view.R;

public class FrmInfoEmpresa extends Activity
{
	private TextView txtRazao       = null;
  private TextView txtNomeFant    = null;
  private TextView txtCnpj        = null;
  private TextView txtBairro      = null;
  private TextView txtMunicipio   = null;
  private TextView txtFone        = null;
  private TextView txtEmail       = null;
  private TextView txtHomePage    = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_empresa);
	  
	  initComponents();
	  // Runs after initComponents, because the setText calls need the bound views.
	  getValues();
	}
	
  //Mostra as informações da empresa (local)
  private void getValues()
  {
    // Each line asks Sessao again rather than keeping a local reference, and values are written as
    // returned, without the Funcoes formatting used by the client screen.
    txtRazao.setText(Sessao.getEmpresaLogada().getNomeRazao());
    txtNomeFant.setText(Sessao.getEmpresaLogada().getNomeFant());
    txtCnpj.setText(Sessao.getEmpresaLogada().getCnpj());    
    txtBairro.setText(Sessao.getEmpresaLogada().getBairro());
    // City and state are joined as "name / UF", e.g. "Curitiba / PR".
    txtMunicipio.setText(Sessao.getEmpresaLogada().getMunicipio().getNome()+" / "+Sessao.getEmpresaLogada().getMunicipio().getUf());    
    txtFone.setText(Sessao.getEmpresaLogada().getTelefone());    
    txtEmail.setText(Sessao.getEmpresaLogada().getEmail());
    txtHomePage.setText(Sessao.getEmpresaLogada().getHomePage());
  }
  
  private void initComponents()
  {
    txtRazao     = (TextView)findViewById(R.id.txtRazao);
    txtNomeFant  = (TextView)findViewById(R.id.txtNomeFant);
    txtCnpj      = (TextView)findViewById(R.id.txtCnpj);
    txtBairro    = (TextView)findViewById(R.id.txtBairro);
    txtMunicipio = (TextView)findViewById(R.id.txtMunicipio);
    txtFone      = (TextView)findViewById(R.id.txtFone);    
    txtEmail     = (TextView)findViewById(R.id.txtEmail);
    txtHomePage  = (TextView)findViewById(R.id.txtHomePage);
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
