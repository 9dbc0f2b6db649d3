/*
 * Edits one customer record in a tabbed form. The four tab activities (general, address, contact,
 * notes) put their EditText widgets into the static fields here, so this group and the tabs share
 * the widgets and the customer object through static state. carregarCliente loads or creates the
 * customer, and initComponents builds the tabs. Lookup screens opened from the tabs send values
 * back through onActivityResult. Saving first opens the tabs so their widgets exist, then checks
 * the required fields and the CPF/CNPJ, asks for confirmation, copies the widget text into the
 * customer and stores it through ClienteDB.
 */
package sys.pedido.view.cliente;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import model.business.entidade.ViewEntidade;
import model.business.municipio.Municipio;
import model.business.regiao.Regiao;
import model.business.usuario.Sessao;

import sys.offline.dao.ClienteDB;
import sys.offline.dao.MunicipioDB;
import sys.offline.dao.RegiaoDB;
import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.Tipo;
import sys.util.texto.Texto;
import sys.validadores.CNPJ;
import sys.validadores.CPF;

public class FrmCadCliente extends ActivityGroup{

	/**
	 * Request codes handled in onActivityResult. gravar also passes SET_LOCAL, SET_REGIAO and
	 * SET_MUNICIPIO (2, 1 and 0) to setCurrentTab, where they serve as tab indexes.
	 */
	public static final int SET_MUNICIPIO = 0;
	public static final int SET_REGIAO = 1;
	public static final int SET_LOCAL = 2;
	public static final int SET_CPF = 3;
	public static final int SET_CNPJ = 4;

	/**
	 * Shared with the tab activities, which assign the widgets below and read cliente to fill
	 * them; each widget is null until the tab that assigns it has been created.
	 */
	public static ClienteDB clienteDB = null;
	public static ViewEntidade cliente = null;
	public static TabHost tabHost = null;

	public static EditText edtSituacao = null;
	public static EditText edtCodigo = null;
	public static EditText edtDtCadastro = null;
	public static EditText edtNomeRazao = null;
	public static EditText edtNomeFant = null;

	public static EditText edtCpfCnpj = null;
	public static EditText edtRgIe = null;
	public static EditText edtCodMunicipio = null;
	public static EditText edtMunicipio = null;
	public static EditText edtCodRegiao = null;
	public static EditText edtRegiao = null;

	public static EditText edtEndereco = null;
	public static EditText edtNumero = null;
	public static EditText edtBairro = null;
	public static EditText edtCep = null;
	public static EditText edtComplemento = null;
	public static EditText edtTelefone = null;
	public static EditText edtFax = null;
	public static EditText edtCelular = null;
	public static EditText edtEmail = null;
	public static EditText edtHomePage = null;

	public static EditText edtObs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cad_cliente);
		FuncoesAndroid.setContext(this);
		// The customer is loaded only on first creation; when the activity is recreated, the
		// static cliente from the earlier load is kept.
		if(savedInstanceState == null) {
			carregarCliente();
		}
		initComponents();
	}

	private void carregarCliente() {
		// The notes widget is reset because gravar does not open the notes tab, and setCliente
		// tests edtObs for null to tell whether that tab was created for this form.
		edtObs = null;
		clienteDB = new ClienteDB(this);
		// A missing "id" extra becomes "0", which takes the new-record branch.
		int id = Integer.valueOf((getIntent().getStringExtra("id") != null) ? getIntent().getStringExtra("id") : "0");
		if (id > 0) {
			cliente = (ViewEntidade) clienteDB.get(id);
		}else{
			cliente = new ViewEntidade();
			cliente.setDtCad(Funcoes.getCurrentTimestamp());
			cliente.setDtAtualizacao(Funcoes.getCurrentTimestamp());
			cliente.setSincronizado(0);
			cliente.setSituacao(1);
		}
	}

	private void initComponents() {
		Resources res = getResources();
		tabHost = (TabHost)findViewById(R.id.tabhost);

		tabHost.setup(getLocalActivityManager());
		Intent intent = new Intent().setClass(this, FrmCadClienteGeral.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		// The tab tags "0" to "3" are the characters that the change listener switches on.
		TabHost.TabSpec spec = tabHost.newTabSpec("0").setIndicator("Geral", res.getDrawable(R.drawable.contact_new_x32)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FrmCadClienteEndereco.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("1").setIndicator("Endereço", res.getDrawable(R.drawable.map_x32)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FrmCadClienteContato.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("2").setIndicator("Contato", res.getDrawable(R.drawable.red_phone_x32)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FrmCadClienteObs.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		spec = tabHost.newTabSpec("3").setIndicator("OBS", res.getDrawable(R.drawable.info_x32)).setContent(intent);
		tabHost.addTab(spec);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				switch (tabId.charAt(0)) {
					case '0':
						edtCpfCnpj.requestFocus();
						break;
					case '1':
						edtCep.requestFocus();
						break;
					case '2':
						edtTelefone.requestFocus();
						break;
					case '3':
						edtObs.requestFocus();
						break;
					default:
						break;
				}
			}
		});
		tabHost.setCurrentTab(0);
	}
	
	public void gravar(View v) {
		// Opening the contact, address and general tabs in this order creates their activities, so
		// the static widgets read by validation and setCliente are assigned; the general tab ends
		// up in front.
		tabHost.setCurrentTab(SET_LOCAL);
		tabHost.setCurrentTab(SET_REGIAO);
		tabHost.setCurrentTab(SET_MUNICIPIO);

		// Short-circuit: validaDocCliente runs only after validaCadastro succeeds, so the document
		// error and the duplicate error appear only once the required fields pass.
		if(validaCadastro() && validaDocCliente()){
			AlertDialog.Builder msg = new AlertDialog.Builder(this);
			msg.setMessage("Gravar alterações deste registro?");
			msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						setCliente();
						// cliente is changed only after the user confirms; if gravar returns false
						// or throws, a toast is shown, the form stays open, and cliente keeps the
						// copied values.
						if (clienteDB.gravar(cliente, true)) {
							Toast.makeText(FrmCadCliente.this, "Dados de Cliente alterado com sucesso!", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(FrmCadCliente.this, "Falha ao gravar dados do Cliente!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(FrmCadCliente.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			msg.setNegativeButton("Não", null);
			msg.show();
		}
	}

	private void setCliente() {
		cliente.setNomeRazao(edtNomeRazao.getText().toString());
		cliente.setNomeFant(edtNomeFant.getText().toString());
		cliente.setCpfCnpj(edtCpfCnpj.getText().toString());
		cliente.setRgIe(edtRgIe.getText().toString());

		cliente.setTelefone(edtTelefone.getText().toString());
		cliente.setCelular(edtCelular.getText().toString());
		cliente.setFax(edtFax.getText().toString());
		cliente.setEmail(edtEmail.getText().toString());
		cliente.setHomePage(edtHomePage.getText().toString());

		cliente.setBairro(edtBairro.getText().toString());
		cliente.setEndereco(edtEndereco.getText().toString());
		cliente.setCep(edtCep.getText().toString());
		cliente.setNumero(edtNumero.getText().toString());
		cliente.setComplemento(edtComplemento.getText().toString());

		// Null when the notes tab was never opened in this form; the notes then stay as loaded.
		if(edtObs != null)
			cliente.setObs(edtObs.getText().toString());

		// Each save marks the entity as a customer, sets the sync flag to 0 and refreshes the
		// update time; the representative is the employee of the session's logged-in user.
		cliente.setEhCliente(1);
		cliente.setSincronizado(0);
		cliente.setDtAtualizacao(Funcoes.getCurrentTimestamp());
		cliente.setIdRepresentante(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario().getId());
	}

	/**
	 * Brings each tab to the front before reading its fields; any exception, from validaCampo or
	 * elsewhere, stops the checks at that point and returns false. As a side effect, the CEP and
	 * the three phone fields are rewritten in formatted form.
	 */
	private synchronized boolean validaCadastro() {
		boolean sucesso = false;
		try {
			tabHost.setCurrentTab(0);
			FuncoesAndroid.validaCampo(this, edtCpfCnpj, "CPF/CNPJ do Cliente não Informado!");
			FuncoesAndroid.validaCampo(this, edtNomeRazao, "Nome/Razão Social do Cliente não Informado!");

			tabHost.setCurrentTab(1);
			FuncoesAndroid.validaCampo(this, edtCodMunicipio, "Município do Cliente não Informado!");
			FuncoesAndroid.validaCampo(this, edtCep, "CEP do Cliente não Informado!");
			String cep = edtCep.getText().toString();
			// The widget is given the formatted CEP, so setCliente later saves the formatted text.
			edtCep.setText(Funcoes.getFmtValue(Tipo.CEP, cep));
			FuncoesAndroid.validaCampo(this, edtBairro, "Bairro do Cliente não Informado!");
			FuncoesAndroid.validaCampo(this, edtEndereco, "Endereço do Cliente não Informado!");
			FuncoesAndroid.validaCampo(this, edtNumero, "Número referente ao Endereço do Cliente não Informado!");

			tabHost.setCurrentTab(2);
			String fone = edtTelefone.getText().toString();
			edtTelefone.setText(Funcoes.getFmtValue(Tipo.FONE, fone));
			fone = edtCelular.getText().toString();
			edtCelular.setText(Funcoes.getFmtValue(Tipo.FONE, fone));
			fone = edtFax.getText().toString();
			edtFax.setText(Funcoes.getFmtValue(Tipo.FONE, fone));

			sucesso = true;
		} catch (Exception e) {
			sucesso = false;
		}
		return sucesso;
	}

	public void cancelar(View v) {
		finish();
	}

	/**
	 * The empty body makes the back key do nothing; the form closes only through cancelar or a
	 * successful save.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {

		// For SET_LOCAL, SET_REGIAO and SET_MUNICIPIO the address tab comes to the front even when
		// the lookup was cancelled; SET_CPF and SET_CNPJ switch tabs only on RESULT_OK.
		switch(requestCode){
			case SET_CPF://Pega resultado do CPF
				if(resultCode == Activity.RESULT_OK){
					tabHost.setCurrentTab(0);
					edtCpfCnpj.setText(data.getStringExtra("cpf"));
					edtNomeRazao.setText(data.getStringExtra("nome"));
				}
				break;
			case SET_CNPJ://Pega resultado do CNPJ
				if(resultCode == Activity.RESULT_OK) {
					tabHost.setCurrentTab(0);
					edtCpfCnpj.setText(data.getStringExtra("cnpj"));
					edtNomeRazao.setText(data.getStringExtra("razaoSocial"));
					edtNomeFant.setText(data.getStringExtra("nomeSec"));
					edtRgIe.setText(data.getStringExtra("ie"));

					tabHost.setCurrentTab(1);
					edtCep.setText(data.getStringExtra("cep"));
					edtEndereco.setText(data.getStringExtra("endereco"));
					edtBairro.setText(data.getStringExtra("bairro"));
					edtComplemento.setText(data.getStringExtra("complemento"));
					edtNumero.setText(data.getStringExtra("numero"));

					// The municipality is matched by the returned name and UF; a code of 0 or less
					// leaves the municipality fields unchanged.
					int codMun = (new MunicipioDB(this)).getCodMun(data.getStringExtra("municipio"), data.getStringExtra("uf"));
					if (codMun > 0) {
						edtCodMunicipio.setText(Funcoes.getFmtValue(Tipo.INTEIRO, codMun));
						setMunicipio(this);
					}
				}
				break;
			case SET_LOCAL://Pega resultado do CEP
				tabHost.setCurrentTab(1);
				if(resultCode == Activity.RESULT_OK){
					edtCep.setText(data.getStringExtra("cep"));
					edtEndereco.setText(data.getStringExtra("logradouro"));
					edtBairro.setText(data.getStringExtra("bairro"));

					int codMun = (new MunicipioDB(this)).getCodMun(data.getStringExtra("municipio"), data.getStringExtra("uf"));
					if (codMun > 0) {
						edtCodMunicipio.setText(Funcoes.getFmtValue(Tipo.INTEIRO, codMun));
						setMunicipio(this);
					}
					edtNumero.requestFocus();
				}
				break;
			case SET_REGIAO: //Pegar resultado do Regiao
				tabHost.setCurrentTab(1);
				if(resultCode == Activity.RESULT_OK){
					edtCodRegiao.setText(data.getStringExtra("id"));
					edtCodRegiao.requestFocus();
					setRegiao(this);
				}
				break;
			case SET_MUNICIPIO: //Pegar resultado do Municipio
				tabHost.setCurrentTab(1);
				if(resultCode == Activity.RESULT_OK){
					edtCodMunicipio.setText(data.getStringExtra("id"));
					edtCodRegiao.requestFocus();
					setMunicipio(this);
				}
				break;
		}
	}


	/**
	 * Resolves the code typed in edtCodMunicipio. If it is found, the code is rewritten through
	 * the INTEIRO formatter, the text shows as name, " - ", UF, and cliente takes the
	 * municipality. If it is not found, both fields are cleared, but cliente keeps any
	 * municipality it already had.
	 */
	public static void setMunicipio(Context context) {
		MunicipioDB municipioDB = new MunicipioDB(context);
		Municipio municipio = (Municipio) municipioDB.get(Funcoes
				.strToInt(edtCodMunicipio.getText().toString()));
		if (municipio != null) {
			edtCodMunicipio.setText(Funcoes.getFmtValue(Tipo.INTEIRO, municipio
					.getId()));
			edtMunicipio.setText(Funcoes.getFmtValue(Tipo.TEXTO,
					municipio.getNome() + " - " + municipio.getUf()));
			cliente.setMunicipio(municipio);
		} else {
			edtCodMunicipio.setText("");
			edtMunicipio.setText("");
		}
	}

	/**
	 * Same pattern as setMunicipio for the region: on a miss both region fields are cleared and
	 * cliente.getRegiao is left as it was.
	 */
	public static void setRegiao(Context context) {
		RegiaoDB regiaoDB = new RegiaoDB(context);
		Regiao regiao = (Regiao) regiaoDB.get(Funcoes
				.strToInt(edtCodRegiao.getText().toString()));
		if (regiao != null) {
			edtCodRegiao.setText(Funcoes.getFmtValue(Tipo.INTEIRO, regiao
					.getId()));
			edtRegiao.setText(Funcoes.getFmtValue(Tipo.TEXTO, regiao
					.getDescricao()));
			cliente.setRegiao(regiao);
		} else {
			edtCodRegiao.setText("");
			edtRegiao.setText("");
		}
	}

	/**
	 * Keeps only the digits and chooses the check by their count: 11 digits use CPF, and any other
	 * count, 14 or even 0, uses CNPJ. A valid number is formatted before the duplicate search, so
	 * buscar gets the formatted text. A match with another id fails, while a match with this
	 * record's own id passes. Errors are shown with G.msgErro and return false.
	 */
	private synchronized boolean validaDocCliente() {
		boolean sucesso = false;
		String doc = Texto.manterNumeros(edtCpfCnpj.getText().toString());
		try {
			boolean valido;
			if (doc.length() == 11) {
				valido = CPF.isValido(doc);
				if (valido)
					doc = sys.formatadores.CPF.formatar(doc);
			} else {
				valido = CNPJ.isValido(doc);
				if (valido)
					doc = sys.formatadores.CNPJ.formatar(doc);
			}
			if (!valido){
				G.msgErro(this, "Informe um CPF/CNPJ válido!");
			} else {
				ViewEntidade _cliente = clienteDB.buscar(doc);
				if (_cliente != null && _cliente.getId() != cliente.getId()){
					G.msgErro(this, "CPF/CNPJ já registrado!");
				} else {
					sucesso = valido;
				}
			}
		} catch (Exception e) {
			G.msgErro(this, e.getMessage());
		}
		return sucesso;
	}
}
