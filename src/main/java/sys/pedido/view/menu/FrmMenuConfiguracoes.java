/*
 * Settings submenu on the shared menu layout. Six entries map by position to the company, seller
 * and system info screens, the access settings form, a database reset and an About dialog. The
 * reset asks for confirmation and then starts a Processo set up through three flags. The back key
 * is ignored, and the bottom button finishes the screen.
 */
package sys.pedido.view.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import model.business.menu.OpcoesMenu;

import sys.adapter.OpcoesMenuAdapter;
import sys.pedido.view.R;
import sys.pedido.view.config.FrmConfiguracao;
import sys.pedido.view.info.FrmInfoEmpresa;
import sys.pedido.view.info.FrmInfoSistema;
import sys.pedido.view.info.FrmInfoVendedor;
import sys.pedido.view.sync.Processo;
import sys.util.FuncoesAndroid;

/**
 * The InflateParams lint check is suppressed because the About dialog inflates its layout with a
 * null parent, since the view has no parent until the dialog attaches it.
 */
@SuppressLint("InflateParams")
public class FrmMenuConfiguracoes extends Activity
{

	private ListView listMenu = null;
	private TextView txtTitle = null;
	private Button btnMenu = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_menu);
		FuncoesAndroid.setContext(this);

		initComponents();
	}

	private void initComponents()
	{
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Menu >> Configurações");

		// Entries share an icon for the first three, but only their position matters: cases 0 to 5
		// below must follow this order.
		ArrayList<OpcoesMenu> lista = new ArrayList<OpcoesMenu>();
		lista.add(new OpcoesMenu(R.drawable.info_x128, "Info. Empresa"));
		lista.add(new OpcoesMenu(R.drawable.info_x128, "Info. Vendedor"));
		lista.add(new OpcoesMenu(R.drawable.info_x128, "Info. Sistema"));
		lista.add(new OpcoesMenu(R.drawable.configuracion_x128, "Configurações de Acesso"));
		lista.add(new OpcoesMenu(R.drawable.reset_x128, "Restaurar\n(Zerar Base de Dados)"));
		lista.add(new OpcoesMenu(R.drawable.sitios_x128, "Sobre"));

		listMenu = (ListView) findViewById(R.id.listMenu);
		listMenu.setAdapter(new OpcoesMenuAdapter(this, lista));
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
			{
				switch (position)
				{
					case 0:
						startActivity(new Intent(FrmMenuConfiguracoes.this, FrmInfoEmpresa.class));
						break;

					case 1:
						startActivity(new Intent(FrmMenuConfiguracoes.this, FrmInfoVendedor.class));
						break;

					case 2:
						startActivity(new Intent(FrmMenuConfiguracoes.this, FrmInfoSistema.class));
						break;

					case 3:
						Intent i = new Intent(FrmMenuConfiguracoes.this, FrmConfiguracao.class);
						// Only the access settings entry passes an extra to its screen: "flag"
						// with the value "1".
						i.putExtra("flag", "1");
						startActivity(i);
						break;

					case 4:
						// The reset does nothing on tap; Processo is created only in the "Sim"
						// listener, and "Nao" has a null listener, so it just closes the dialog.
						AlertDialog.Builder msg = new AlertDialog.Builder(FrmMenuConfiguracoes.this);
						msg.setMessage("Efetuar a restauração do sistema?\nObs: Este procedimento irá zerar a base de dados do sistema, mantendo apenas as configurações de acesso.");
						msg.setPositiveButton("Sim", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								// The three flags are set before execute; the task is handed this
								// activity and is started only after they are all in place.
								Processo processo = new Processo(FrmMenuConfiguracoes.this);
								processo.setLoadEmpresa(true);
								processo.setCloseActivityOnPostExecute(true);
								processo.setDefaultInitConfig(true);
								processo.execute();
							}
						});

						msg.setNegativeButton("Nao", null);
						msg.show();
						break;

					case 5:
						// The About content comes from the frm_info layout, inflated here each
						// time the entry is tapped rather than kept.
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.frm_info, null);

						AlertDialog.Builder info = new AlertDialog.Builder(FrmMenuConfiguracoes.this);
						info.setView(view);
						info.setInverseBackgroundForced(true);
						// With cancel turned off, touching outside or pressing back cannot close
						// the dialog, so OK is the only way out; the negative button gets null
						// text and null listener, so no second button is added.
						info.setCancelable(false);
						info.setPositiveButton("OK", null);
						info.setNegativeButton(null, null);
						info.show();
						break;

					default:
						break;
				}
			}
		});

		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setText("Menu Principal");
		btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_x64, 0, 0, 0);
		btnMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fechar();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// ignorar
	}

	/**
	 * Finishes only this submenu, returning to the screen that opened it.
	 */
	public void fechar()
	{
		finish();
	}
}
