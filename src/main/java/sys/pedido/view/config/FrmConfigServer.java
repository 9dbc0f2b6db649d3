/*
 * Server settings tab. It binds server, port and local-IP widgets into FrmConfiguracao's static
 * fields and prefills them from stored preferences, with the port defaulting to "8080".
 * validaConexao copies the screen values into the session globals on a worker thread, then calls
 * JsonUtil.setServer with Sessao's primary server, secondary server and port. It maps success to 0
 * and failure to -1, shown as a message.
 */
package sys.pedido.view.config;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import model.business.usuario.Sessao;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.pedido.view.R;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.ProgressDialogCustom;
import sys.util.UtilIP;

public class FrmConfigServer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_config_server);
		FuncoesAndroid.setContext(this);
		initComponents();
	}

	private void initComponents(){
		FrmConfiguracao.edtServidor = (EditText)findViewById(R.id.edtServidor);
		FrmConfiguracao.edtPorta 	= (EditText)findViewById(R.id.edtPorta);
		FrmConfiguracao.txtIpLocal 	= (TextView)findViewById(R.id.txtIpLocal);
		
		// The IP is stored in Sessao before being read back for txtIpLocal.
		Sessao.setIpTerminal(UtilIP.getLocalIpAddress(true));
		
		FrmConfiguracao.edtServidor.setText(Dispositivo.getPrefs("KEY_SERVIDOR", ""));
		FrmConfiguracao.edtPorta.setText(Dispositivo.getPrefs("KEY_PORTA", "8080"));
		FrmConfiguracao.txtIpLocal.setText(Sessao.getIpTerminal());
		
		FrmConfiguracao.edtServidor.requestFocus();
	}
	
	/**
	 * The empty override swallows Back, so this tab cannot be left with the back key.
	 */
	@Override
	public void onBackPressed() {
		// BLOQUEIA O BOTÃO VOLTAR
	}
		
	public void validaConexao(View v){
		AsyncTask<Integer, String, Integer> processo = new AsyncTask<Integer, String, Integer>() {
			
			private ProgressDialogCustom progress = null;
			
			@Override
			protected void onPreExecute() {
				setProgress();
			}
			
			public void setProgress(){
				progress = new ProgressDialogCustom(FrmConfigServer.this);
				progress.setMessage("Aguarde!\nEstabelecendo comunicação com o servidor de dados...");
				progress.setCancelable(false);
				progress.setCanceledOnTouchOutside(false);
				progress.show();
			}
			
			@Override
			protected Integer doInBackground(Integer... params) {
				// setValues must come first because setServer is fed from the Sessao values it
				// updates.
				synchronized (params) {
					// SETA VALORES DAS VARS GLOBAIS PARA OS PARAMETROS DA TELA
					FrmConfiguracao.setValues();															   	
					return JsonUtil.setServer(FrmConfigServer.this, Sessao.getServidor(), Sessao.getServidorSec(), Sessao.getPorta()) ? 0 : -1;						
				}
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				progress.dismiss();
				 if(result == 0){
					G.msgInformacao(FrmConfigServer.this, "Servidor Válido!");
				}else{
					G.msgInformacao(FrmConfigServer.this, "Erro de conexão!");
				}
			}
		};
		processo.execute();
	}
}
