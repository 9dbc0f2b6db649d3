/*
 * System settings tab: CNPJ and CPF fields with input masks, prefilled from preferences. The two
 * lookup buttons copy the screen values into the globals and reconfigure JsonUtil from Sessao.
 * Only if JsonUtil.validarServer passes do they open a lookup screen through the parent
 * ActivityGroup; otherwise they show an alert.
 */
package sys.pedido.view.config;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import model.business.usuario.Sessao;

import sys.Dispositivo;
import sys.json.JsonUtil;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsEmpresas;
import sys.pedido.view.consulta.FrmConsVendedores;
import sys.util.FuncoesAndroid;
import sys.util.Mask;

public class FrmConfigSistema extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_config_sistema);
		FuncoesAndroid.setContext(this);
		initComponents();
	}

	private void initComponents(){
		FrmConfiguracao.edtCnpj = (EditText)findViewById(R.id.edtCnpj);
		FrmConfiguracao.edtCpf = (EditText)findViewById(R.id.edtCpf);

		// Each '#' is one digit: 14 for CNPJ and 11 for CPF. The masks are attached before
		// setText, so the stored preference values also pass through the watchers.
		FrmConfiguracao.edtCnpj.addTextChangedListener(Mask.insert("##.###.###/####-##", FrmConfiguracao.edtCnpj));
		FrmConfiguracao.edtCpf.addTextChangedListener(Mask.insert("###.###.###-##", FrmConfiguracao.edtCpf));

		FrmConfiguracao.edtCnpj.setText(Dispositivo.getPrefs("KEY_CNPJ_EMPRESA", ""));
		FrmConfiguracao.edtCpf.setText(Dispositivo.getPrefs("KEY_CPF_USUARIO", ""));
		
		FrmConfiguracao.edtCnpj.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// BLOQUEIA O BOTÃO VOLTAR
	}
	
	/**
	 * The boolean from setServer is ignored; only validarServer decides. The "retorno" extra and
	 * the SET_EMPRESA code tag the lookup result for the parent group.
	 */
	public void buscaEmpresa(View v){
		FrmConfiguracao.setValues();
		JsonUtil.setServer(this, Sessao.getServidor(), Sessao.getServidorSec(), Sessao.getPorta());
		if(JsonUtil.validarServer()){
			Intent i = new Intent(this, FrmConsEmpresas.class);
			i.putExtra("retorno", "empresa");
			ActivityGroup a = (ActivityGroup) getParent(); 
			a.startActivityForResult(i, FrmConfiguracao.SET_EMPRESA); 
		}else{
			new AlertDialog.Builder(this)
			.setMessage("Servidor não Configurado!")
			.setPositiveButton("OK", null).show();
		}
	}

	/**
	 * Same flow as buscaEmpresa, with the "vendedor" extra and SET_VENDEDOR.
	 */
	public void buscaVendedor(View v){
		FrmConfiguracao.setValues();
		JsonUtil.setServer(this, Sessao.getServidor(), Sessao.getServidorSec(), Sessao.getPorta());
		if(JsonUtil.validarServer()){
			Intent i = new Intent(this, FrmConsVendedores.class);
			i.putExtra("retorno", "vendedor");
			ActivityGroup a = (ActivityGroup) getParent(); 
			a.startActivityForResult(i, FrmConfiguracao.SET_VENDEDOR); 
		}else{
			new AlertDialog.Builder(this)
			.setMessage("Servidor não Configurado!")
			.setPositiveButton("OK", null).show();
		} 
	}
}
