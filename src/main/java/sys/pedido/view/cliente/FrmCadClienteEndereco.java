/*
 * Address tab of the client registration form. It binds its EditTexts into shared static fields of
 * FrmCadCliente and fills them from FrmCadCliente.cliente. Region and municipality codes are
 * resolved by FrmCadCliente.setRegiao and setMunicipio whenever a code field loses focus or gets
 * Enter. The lookup screens and GPS are launched through the parent ActivityGroup with
 * FrmCadCliente request codes. A CEP lookup runs in ProcBuscaCEP, which stores the reply in the
 * cep field off the UI thread and then applies it to the fields in onPostExecute.
 */
package sys.pedido.view.cliente;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import sys.gps.GPSActivity;
import sys.offline.dao.MunicipioDB;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsMunicipios;
import sys.pedido.view.consulta.FrmConsRegiao;
import sys.util.FocusControl;
import sys.util.Funcoes;
import sys.util.G;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;
import sys.util.cep.Cep;
import sys.util.cep.rv.CepService;

public class FrmCadClienteEndereco extends Activity {

	/**
	 * Written by ProcBuscaCEP.doInBackground on the worker thread and read only in onPostExecute,
	 * and only when the lookup did not throw.
	 */
	private Cep cep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_cliente_endereco);
		initComponents();
	}

	/**
	 * Must run after setContentView so findViewById finds this layout's views. It replaces the
	 * static FrmCadCliente references with this tab's widgets before filling them.
	 */
	private void initComponents(){
		FrmCadCliente.edtCodRegiao      = (EditText) findViewById(R.id.edtCodRegiao);
		FrmCadCliente.edtRegiao		 	= (EditText) findViewById(R.id.edtRegiao);
		FrmCadCliente.edtCodMunicipio 	= (EditText) findViewById(R.id.edtCodMunicipio);
		FrmCadCliente.edtMunicipio 	  	= (EditText) findViewById(R.id.edtMunicipio);
		FrmCadCliente.edtCep          	= (EditText) findViewById(R.id.edtCEP);
		FrmCadCliente.edtBairro       	= (EditText) findViewById(R.id.edtBairro);
		FrmCadCliente.edtEndereco     	= (EditText) findViewById(R.id.edtEndereco);
		FrmCadCliente.edtNumero       	= (EditText) findViewById(R.id.edtNumero);
		FrmCadCliente.edtComplemento  	= (EditText) findViewById(R.id.edtComplemento);
		FrmCadCliente.edtCep.setOnFocusChangeListener(FocusControl.getInstance(this, FrmCadCliente.edtCep, FocusControl.TypeControl.CEP));

		// Leaving the code field resolves the municipality, passing this activity as the context.
		FrmCadCliente.edtCodMunicipio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) FrmCadCliente.setMunicipio(FrmCadClienteEndereco.this);
			}
		});

		FrmCadCliente.edtCodRegiao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) FrmCadCliente.setRegiao(FrmCadClienteEndereco.this);
			}
		});

		// Enter resolves the code immediately. Returning false leaves the key event unconsumed, so
		// the default Enter handling still happens.
		FrmCadCliente.edtCodMunicipio.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					FrmCadCliente.setMunicipio(FrmCadClienteEndereco.this);
				}
				return false;
			}
		});

		FrmCadCliente.edtCodRegiao.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					FrmCadCliente.setRegiao(FrmCadClienteEndereco.this);
				}
				return false;
			}
		});

		// Requires cliente.getRegiao() and getMunicipio() to be non-null. The municipality is
		// shown as name and UF joined by "/", e.g. "Campinas" and "SP" give "Campinas/SP".
		FrmCadCliente.edtCodRegiao.setText(Funcoes.getFmtValue(Tipo.CODIGO, FrmCadCliente.cliente.getRegiao().getId()));
		FrmCadCliente.edtRegiao.setText(FrmCadCliente.cliente.getRegiao().getDescricao());
		FrmCadCliente.edtCodMunicipio.setText(Funcoes.getFmtValue(Tipo.CODIGO, FrmCadCliente.cliente.getMunicipio().getId()));
		FrmCadCliente.edtMunicipio.setText(FrmCadCliente.cliente.getMunicipio().getNome() + "/" + FrmCadCliente.cliente.getMunicipio().getUf());
		FrmCadCliente.edtCep.setText(FrmCadCliente.cliente.getCep());
		FrmCadCliente.edtBairro.setText(FrmCadCliente.cliente.getBairro());
		FrmCadCliente.edtEndereco.setText(FrmCadCliente.cliente.getEndereco());
		FrmCadCliente.edtNumero.setText(FrmCadCliente.cliente.getNumero());
		FrmCadCliente.edtComplemento.setText(FrmCadCliente.cliente.getComplemento());
	}

	/**
	 * Requires this tab to be hosted in an ActivityGroup. Starting through the group sends the
	 * result, tagged SET_MUNICIPIO, to the group rather than to this activity.
	 */
	public void buscaMunicipio(View v) {
		Intent i = new Intent(this, FrmConsMunicipios.class);
		ActivityGroup a = (ActivityGroup) getParent(); // PEGA A ACTIVITY
		// GROUP ATIVA
		a.startActivityForResult(i, FrmCadCliente.SET_MUNICIPIO); // INICIA A CONSULTA PASSANDO NA
		// ACTIVITY GROUP
	}

	public void buscaRegiao(View v) {
		Intent i = new Intent(this, FrmConsRegiao.class);
		ActivityGroup a = (ActivityGroup) getParent(); 
		a.startActivityForResult(i, FrmCadCliente.SET_REGIAO); 
	}

	/**
	 * A new task is built on every click because an AsyncTask instance can execute only once.
	 */
	public void buscarCEP(View v) {
		ProcBuscaCEP buscaCEP = new ProcBuscaCEP(this);
		buscaCEP.execute();
	}

	/**
	 * Same pattern as buscaMunicipio, with request code SET_LOCAL.
	 */
	public void buscarGPS(View v){
		Intent i = new Intent(this, GPSActivity.class);
		ActivityGroup a = (ActivityGroup) getParent(); // PEGA A ACTIVITY
		// GROUP ATIVA
		a.startActivityForResult(i, FrmCadCliente.SET_LOCAL); // INICIA A CONSULTA PASSANDO NA
		// ACTIVITY GROUP
	}

	/**
	 * Copies the four on-screen address fields into cliente first so getStrEndereco describes what
	 * is typed; cliente keeps these values even if the form is never saved. The address is
	 * URL-encoded into the q parameter at zoom 18.
	 */
	public void visualizarMapa(View v) {
		FrmCadCliente.cliente.setEndereco(FrmCadCliente.edtEndereco.getText().toString());
		FrmCadCliente.cliente.setNumero(FrmCadCliente.edtNumero.getText().toString());
		FrmCadCliente.cliente.setBairro(FrmCadCliente.edtBairro.getText().toString());
		FrmCadCliente.cliente.setCep(FrmCadCliente.edtCep.getText().toString());
		String url = "http://maps.google.com/maps?z=18&q="+Uri.encode(FrmCadCliente.cliente.getStrEndereco());
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * Inner (non-static) class, so it can write the outer cep field and pass
	 * FrmCadClienteEndereco.this to setMunicipio.
	 */
	public class ProcBuscaCEP extends AsyncTask<Integer, String, Integer>{

		private ProgressDialogCustom progress=null;
		private Context context=null;

		public ProcBuscaCEP(Context context){
			this.context=context;
		}

		@Override
		protected void onPreExecute() {
			setProgress();
		}

		/**
		 * The dialog cannot be dismissed by the user and stays up until onPostExecute closes it.
		 */
		public void setProgress(){
			progress = new ProgressDialogCustom(context);
			progress.setMessage("Aguarde!\nConsultando CEP...");
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setTitle("Busca CEP");
			progress.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer retorno=0;
			try {
				cep = CepService.getCep(FrmCadCliente.edtCep.getText().toString());
				retorno = 1;
			} catch (Exception e) {
				retorno = 0;
			} 
			return retorno;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progress.dismiss();
			if(result == 0){
				G.msgErro(context, "Não foi possível consultar o CEP, verifique o acesso a rede para com este terminal!");
			}else{
				if(cep != null){
					if(cep.getResultado().equals("1")){
						FrmCadCliente.edtBairro.setText(cep.getBairro());
						FrmCadCliente.edtEndereco.setText(cep.getTipo_logradouro() +" "+ cep.getLogradouro());
					}else{
						FrmCadCliente.edtBairro.setText("CENTRO");
						FrmCadCliente.edtEndereco.setText("ESTRADA GERAL");
					}

					// The city and UF are matched in the local MunicipioDB. Only a code above 0
					// fills the code field and resolves it; otherwise the municipality fields stay
					// as they were.
					int codMun = new MunicipioDB(context).getCodMun(cep.getCidade(), cep.getUf());
					if(codMun > 0){
						FrmCadCliente.edtCodMunicipio.setText(Funcoes.getFmtValue(Tipo.INTEIRO, codMun));
						FrmCadCliente.setMunicipio(FrmCadClienteEndereco.this);
					}
				}else{
					G.msgErro(context, "CEP não localizado!\nInforme um CEP válido de 8 dígitos: 'XXXXX-XXX'");
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			progress.setMessage(values[0]);
		}
	}
}
