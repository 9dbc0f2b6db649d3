/*
 * Main menu shown after login. Five entries lead to the product catalogue, the client and order
 * submenus, synchronisation and settings. On creation it starts ProcessValServidor, which writes
 * server status, company and user into the title, then tries to set the server up off the UI
 * thread. Tapping the catalogue reads the offline price tables and picks a flow by how many there
 * are. Closing asks for confirmation and then ends the whole process.
 */
package sys.pedido.view.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import model.business.menu.OpcoesMenu;
import model.business.tabelaPreco.TabelaPreco;
import model.business.usuario.Sessao;

import sys.adapter.OpcoesMenuAdapter;
import sys.json.JsonUtil;
import sys.offline.dao.TabelaPrecoDB;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsProdutos;
import sys.pedido.view.sync.FrmSync;
import sys.util.DroidUtil;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;

public class FrmMenuPrincipal extends Activity
{

	private ListView listMenu = null;
	private TextView txtTitle = null;
	private Button btnMenu = null;
	/**
	 * Reloaded on every catalogue tap and kept as a field so the choice dialog's listener can read
	 * it later by the picked index.
	 */
	private ArrayList<Object> listaTabPreco = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_menu);
		FuncoesAndroid.setContext(this);
		
		initComponents();
		
		// Started after initComponents because onPreExecute writes into txtTitle, which must
		// already be bound.
		ProcessValServidor process = new ProcessValServidor();
		process.execute();
	}

	private void initComponents()
	{
		// No title is set here; ProcessValServidor fills it with status, company and user.
		txtTitle = (TextView) findViewById(R.id.txtTitle);

		ArrayList<OpcoesMenu> lista = new ArrayList<OpcoesMenu>();
		lista.add(new OpcoesMenu(R.drawable.catalogo_x128, "Catalogo de Produtos"));
		lista.add(new OpcoesMenu(R.drawable.clientes_x128, "Carteira de Clientes"));
		lista.add(new OpcoesMenu(R.drawable.pasta_azul_x128, "Pedido de Venda"));
		lista.add(new OpcoesMenu(R.drawable.sync_x128, "Sincronização\n[Envio/Recebimento]"));
		lista.add(new OpcoesMenu(R.drawable.servicios_x128, "Configurações"));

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
						listaTabPreco = new TabelaPrecoDB(FrmMenuPrincipal.this).getLista();
						// Two or more tables open a pick list built from this same list, so the
						// index `which` points into listaTabPreco: with three tables, picking the
						// second gives which 1 and get(1). Exactly one table is used directly, and
						// none shows an error asking for a sync.
						if (listaTabPreco.size() > 1)
						{
							DialogInterface.OnClickListener evt = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									TabelaPreco value = (TabelaPreco)listaTabPreco.get(which);
									Intent i = new Intent(FrmMenuPrincipal.this, FrmConsProdutos.class);
									// Both paths send the same three extras: addItem "0", plus the
									// chosen table's id and description.
									i.putExtra("addItem", "0");
									i.putExtra("idTabPreco", value.getId());
									i.putExtra("descTabPreco", value.getDescricao());
									DroidUtil.startActivity(FrmMenuPrincipal.this, i, false);
								}
							};

							G.msgLista(FrmMenuPrincipal.this, Funcoes.ArrayObjectToStrArray(listaTabPreco), evt);
						}
						else if (listaTabPreco.size() == 1)
						{
							TabelaPreco value = (TabelaPreco)listaTabPreco.get(0);
							Intent i = new Intent(FrmMenuPrincipal.this, FrmConsProdutos.class);
							i.putExtra("addItem", "0");
							i.putExtra("idTabPreco", value.getId());
							i.putExtra("descTabPreco", value.getDescricao());
							DroidUtil.startActivity(FrmMenuPrincipal.this, i, false);
						}
						else
						{
							String erro = "Não foi possível localizar nenhuma Tabela de Preço.\n";
							erro += "Efetue a sincronização de tabelas e valide seu acesso para com o sistema.";
							G.msgErro(FrmMenuPrincipal.this, erro);
						}

						break;

					case 1:
						DroidUtil.startActivity(FrmMenuPrincipal.this, new Intent(FrmMenuPrincipal.this, FrmMenuCliente.class), false);
						break;

					case 2:
						DroidUtil.startActivity(FrmMenuPrincipal.this, new Intent(FrmMenuPrincipal.this, FrmMenuPedido.class), false);
						break;

					case 3:
						DroidUtil.startActivity(FrmMenuPrincipal.this, new Intent(FrmMenuPrincipal.this, FrmSync.class), false);
						break;

					case 4:
						DroidUtil.startActivity(FrmMenuPrincipal.this, new Intent(FrmMenuPrincipal.this, FrmMenuConfiguracoes.class), false);
						break;

					default:
						break;
				}
			}
		});

		btnMenu = (Button) findViewById(R.id.btnMenu);
		// Unlike the submenus, this button reads "Fechar" and goes through a confirmation instead
		// of finishing at once.
		btnMenu.setText("Fechar");
		btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close_x32, 0, 0, 0);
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

	public void fechar()
	{
		AlertDialog.Builder msg = new AlertDialog.Builder(FrmMenuPrincipal.this);
		msg.setMessage("Fechar aplicação?");
		msg.setPositiveButton("Sim", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Goes to the home screen, finishes this activity, then System.exit(0) ends the
				// process, which takes every other activity of the app with it.
				startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				finish();
				System.exit(0);
			}
		});
		msg.setNegativeButton("Nao", null);
		msg.show();
	}
	
	// ======================================================================
	// Valida Servidor
	// ======================================================================
	public class ProcessValServidor extends AsyncTask<Integer, String, Integer>
	{	
		/**
		 * Shared prefix so the first title and any later update have the same three lines: status,
		 * company and user.
		 */
		final String strTitle = "Menu Principal\nStatus do Servidor: ";						
		
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the background step, showing the status JsonUtil
			// reports before the server is set up.
			txtTitle.setText(strTitle 
							+ JsonUtil.getStrStatusConexao(false)
							+ "\nEmpresa: " + Sessao.getEmpresaLogada().getNomeRazao()
							+ "\nUsuário: " + Sessao.getVendedorLogada().getNomeRazao());										
		}

		@Override
		protected Integer doInBackground(Integer... parameters)
		{						
			// doInBackground runs off the UI thread and cannot touch txtTitle, so it passes the
			// new text through publishProgress. When setServer returns false, nothing is published
			// and the first title stays.
			if(JsonUtil.setServer(getApplicationContext(), Sessao.getServidor(), Sessao.getServidorSec(), Sessao.getPorta()))
				publishProgress(strTitle + JsonUtil.getStrStatusConexao(false)
						+ "\nEmpresa: " + Sessao.getEmpresaLogada().getNomeRazao()
						+ "\nUsuário: " + Sessao.getVendedorLogada().getNomeRazao());

			// Nothing reads the result, and no onPostExecute is overridden.
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			// values[0] is the single string sent by publishProgress, delivered here on the UI
			// thread.
			txtTitle.setText(values[0]);
		}
		
	}
}
