/*
 * Shows read-only details of the employee record linked to the logged-in session user. onCreate
 * inflates the layout, initComponents binds the seven text views, and getValues copies the session
 * values into them. The back key is ignored, so the screen closes only through retornar.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.business.usuario.Sessao;

import sys.pedido.view.R;

public class FrmInfoVendedor extends Activity
{

	private TextView txtNome = null;
	private TextView txtApelido = null;
	private TextView txtCpf = null;
	private TextView txtBairro = null;
	private TextView txtMunicipio = null;
	private TextView txtFone = null;
	private TextView txtEmail = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_info_vendedor);

		initComponents();
		// getValues must run after initComponents because it writes into the fields that method
		// assigns; in the other order every field would still be null.
		getValues();
	}

	private void initComponents()
	{
		txtNome = (TextView) findViewById(R.id.txtNome);
		txtApelido = (TextView) findViewById(R.id.txtApelido);
		txtCpf = (TextView) findViewById(R.id.txtCpf);
		txtBairro = (TextView) findViewById(R.id.txtBairro);
		txtMunicipio = (TextView) findViewById(R.id.txtMunicipio);
		txtFone = (TextView) findViewById(R.id.txtFone);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
	}

	private void getValues()
	{
		txtNome.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getNomeRazao());
		txtApelido.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getNomeFant());
		txtCpf.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getCpfCnpj());
		txtBairro.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getBairro());
		// City name and state code are joined with a slash, so a municipality named "Campinas"
		// with UF "SP" is shown as "Campinas/SP".
		txtMunicipio.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getMunicipio().getNome() + "/" + Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getMunicipio().getUf());
		txtFone.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getTelefone());
		txtEmail.setText(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getEmail());
	}

	@Override
	public void onBackPressed()
	{
		// ignorar
	}

	/**
	 * Takes a View so it has the signature Android requires for a click handler named in a
	 * layout's onClick attribute; it just finishes the activity.
	 */
	public void retornar(View v)
	{
		finish();
	}

}
