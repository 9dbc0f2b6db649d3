/*
 * Lets the user choose which data groups to synchronize and a sync mode, then builds a Processo
 * from those choices and executes it after a yes/no confirmation. onCreate loads the layout,
 * passes the activity to FuncoesAndroid, and sets the default checkbox and spinner states.
 * startSync reads that state only once the user confirms. The back key does nothing here, and
 * cancel finishes the activity.
 */
package sys.pedido.view.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import sys.pedido.view.R;
import sys.util.FuncoesAndroid;

public class FrmSync extends Activity {

	private CheckBox chkSyncDadosEmpresariais = null;
	private CheckBox chkSyncDadosRegionais = null;
	private CheckBox chkSyncClientes = null;
	private CheckBox chkSyncTabPreco = null;
	private CheckBox chkSyncProdAdicional = null;
	private CheckBox chkSyncPedidos = null;

	private Spinner spTipoSync = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_sync);

		FuncoesAndroid.setContext(this);
		initComponents();
	}

	/**
	 * The company and regional checkboxes are forced checked and disabled, so those groups are
	 * always synchronized. Only clients, products, additional products and orders can be toggled,
	 * and additional products start unchecked.
	 */
	private void initComponents() {
		chkSyncDadosEmpresariais = (CheckBox) findViewById(R.id.chkSyncDadosEmpresariais);
		chkSyncDadosEmpresariais.setChecked(true);
		chkSyncDadosEmpresariais.setEnabled(false);
		chkSyncDadosRegionais = (CheckBox) findViewById(R.id.chkSyncDadosRegionais);
		chkSyncDadosRegionais.setChecked(true);
		chkSyncDadosRegionais.setEnabled(false);

		chkSyncClientes = (CheckBox) findViewById(R.id.chkSyncClientes);
		chkSyncClientes.setChecked(true);
		// Bound to the chkSyncProdutos view; startSync passes its state to setLoadProdutos.
		chkSyncTabPreco = (CheckBox) findViewById(R.id.chkSyncProdutos);
		chkSyncTabPreco.setChecked(true);
		chkSyncProdAdicional = (CheckBox) findViewById(R.id.chkSyncProdAdicional);
		chkSyncProdAdicional.setChecked(false);
		chkSyncPedidos = (CheckBox) findViewById(R.id.chkSyncPedidos);
		chkSyncPedidos.setChecked(true);

		spTipoSync = (Spinner) findViewById(R.id.spTipoSync);
		// Position order matters. startSync maps position 1 to a full load and position 2 to
		// retrieving old orders, while position 0 leaves both false.
		String[] tipoSync = new String[] { "Atualização", "Carga Completa", "Resgatar Pedido's" };

		ArrayAdapter<String> mTipoSync = new ArrayAdapter<String>(this, R.layout.spinner_layout,
				R.id.spinnerTarget, tipoSync);
		spTipoSync.setAdapter(mTipoSync);
		spTipoSync.setSelection(0);
	}

	public void cancel(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Overriding without calling super disables the back key on this screen.
		return;
	}

	public void startSync(View view) {

		AlertDialog.Builder msg = new AlertDialog.Builder(FrmSync.this);
		msg.setMessage("Deseja efetuar o processo de sincronia?");
		msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Processo processo = new Processo(FrmSync.this);

				processo.setLoadClientes(chkSyncClientes.isChecked());
				// The one company checkbox drives the transportadoras, financeiros and empresa
				// loads together.
				processo.setLoadTransportadoras(chkSyncDadosEmpresariais.isChecked());
				processo.setLoadProdutos(chkSyncTabPreco.isChecked());
				processo.setLoadProdAdicional(chkSyncProdAdicional.isChecked());
				processo.setLoadFinanceiros(chkSyncDadosEmpresariais.isChecked());
				processo.setLoadRegioes(chkSyncDadosRegionais.isChecked());
				processo.setLoadEmpresa(chkSyncDadosEmpresariais.isChecked());
				processo.setLoadPedidos(chkSyncPedidos.isChecked());
				// For example, choosing "Carga Completa" (position 1) gives setCarga(true) and
				// setLoadPedidosAntigos(false).
				processo.setCarga(spTipoSync.getSelectedItemPosition() == 1);
				processo.setLoadPedidosAntigos(spTipoSync.getSelectedItemPosition() == 2);
				processo.setShowMessage(true);
				processo.execute();
			}
		});

		msg.setNegativeButton("Nao", null);
		msg.show();
	}
}
