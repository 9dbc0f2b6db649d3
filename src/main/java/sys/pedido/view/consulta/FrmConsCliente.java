/*
 * Client lookup screen that loads clients from the local database on a background thread and lets
 * the user narrow them by region, by situation or by a typed or spoken search. executaConsulta
 * fills lista, either by region and situation or, when the tipoFiltro extra is 1, by the cpfCnpj
 * extra, and shows it through ClienteAdapter. pesquisar filters that in-memory list in a
 * SearchListTask without querying again. Tapping a row asks for confirmation and then, according
 * to the retorno extra, opens the client form, returns the id to the caller or just closes.
 */
package sys.pedido.view.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import model.business.entidade.SituacaoEntidade;
import model.business.regiao.Regiao;

import sys.adapter.ClienteAdapter;
import sys.offline.dao.ClienteDB;
import sys.offline.dao.RegiaoDB;
import sys.pedido.view.R;
import sys.pedido.view.cliente.FrmCadCliente;
import sys.pedido.view.info.FrmInfoCliente;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

@SuppressLint("HandlerLeak")
public class FrmConsCliente extends Activity {
	private ImageButton btnMenu = null;
	private TextView txtTitle = null;
	private TextView txtColunas = null;
	private ListView listview = null;
	private ProgressDialogCustom progressDialog = null;
	private ProgressBar progressBar = null;
	private Spinner spSituacao = null;
	// Local resources
	private EditText searchBox = null;
	private Object searchLock = new Object();
	private SearchListTask curSearchTask = null;

	private ArrayList<Object> lista = null;

	private ClienteAdapter adapter = null;
	/**
	 * Id of the chosen row, taken from the item's hashCode formatted as an integer.
	 */
	private String resultId = "0";
	private String retorno = "";
	private String searchString = "";

	private int tipoFiltro = 0;
	private String cpfCnpj = "";
	private String filtroRegiao = "";
	/**
	 * Starts as "1" to match the spinner's initial selection of position 1, so that selection does
	 * not start a second load.
	 */
	private String filtroSituacao = "1";

	private ArrayAdapter<SituacaoEntidade> adSituacao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_consulta_btn_clientes);
		FuncoesAndroid.setContext(this);
		tipoFiltro = getIntent().getIntExtra("tipoFiltro", 0);
		cpfCnpj = getIntent().getStringExtra("cpfCnpj");
		initComponents();
		executaConsulta();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so that a load still running when the screen goes away leaves no dialog
		// on its window; the handler's later dismiss then does nothing.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Executa a consulta
	 */
	private void executaConsulta() {
		// Both handlers are created here on the UI thread, so their messages run there; the
		// background thread posts to them because it cannot touch views. Since they share one
		// message queue, the show message is handled before the dismiss message.
		Handler dialogHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog = new ProgressDialogCustom(FrmConsCliente.this);
				progressDialog.setTitle("Consultando Clientes");
				progressDialog.setMessage("Aguarde...");
				progressDialog.show();
			}
		};

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				setAdapter(lista);
			}
		};

		Thread checkUpdate = new Thread() {
			@SuppressLint("HandlerLeak")
			@Override
			public void run() {
				// The result message is sent even when the query throws, so the dialog is
				// dismissed and lista keeps its previous contents.
				dialogHandler.sendEmptyMessage(0);
				try {
					// Any other tipoFiltro leaves lista unchanged.
					switch (tipoFiltro) {
					case 0:
						// Lista simples de todos os detalhes dos clientes
						lista = new ClienteDB(FrmConsCliente.this).getListaClientes(
								filtroRegiao, filtroSituacao);
						break;
					case 1:
						// Lista todos detalhes de um Cliente por seu cpf, cnpj
						lista = new ClienteDB(FrmConsCliente.this).getListaClientesDoc(cpfCnpj);
						break;
					}
				} catch (final Exception e) {
					// Toast precisa ser exibido na thread de interface
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(FrmConsCliente.this, e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				handler.sendEmptyMessage(0);
			}
		};
		checkUpdate.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's title is the region description, and onOptionsItemSelected uses that title
		// as the region filter; the first item clears it. getMenu builds the same choices as a
		// popup.
		menu.add("Listar todas as Regiões");
		ArrayList<Object> lista = new RegiaoDB(this).getLista();
		Regiao regiao = null;
		for (Object objeto : lista) {
			regiao = (Regiao) objeto;
			menu.add(regiao.getDescricao()).setIcon(R.drawable.stock_copy_x32)
					.setTitle(regiao.getDescricao());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().toString().equals("Listar todas as Regiões")) {
			filtroRegiao = "";
		} else {
			filtroRegiao = item.getTitle().toString();
		}
		executaConsulta();
		return true;
	}

	/**
	 * Preenche o List view com a lista
	 * 
	 * @param _lista
	 */
	private void setAdapter(ArrayList<Object> _lista) {
		// A new adapter is built each time over whichever list is passed, lista or a search's
		// filtro.
		adapter = new ClienteAdapter(this, R.layout.row_cliente, _lista);
		listview.setAdapter(adapter);
	}

	/**
	 * Instancia os objetos
	 */
	private void initComponents() {
		GApi.setBtFala(this, (ImageButton) findViewById(R.id.btnFala));

		spSituacao = (Spinner) findViewById(R.id.spSituacao);
		adSituacao = new ArrayAdapter<SituacaoEntidade>(FrmConsCliente.this,
				R.layout.spinner_layout, R.id.spinnerTarget, SituacaoEntidade.values());
		spSituacao.setAdapter(adSituacao);
		spSituacao.setSelection(1);
		spSituacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The spinner position is used as the situation code, so the order of
				// SituacaoEntidade.values() must match the codes ClienteDB expects. The initial
				// selection is the situation onCreate already loads.
				if (filtroSituacao.equals("" + pos)) return;
				filtroSituacao = "" + pos;
				executaConsulta();
			}
		});
		
		btnMenu = (ImageButton) findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMenu(v);
			}
		});

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Consulta de Clientes");

		txtColunas = (TextView) findViewById(R.id.txtColunas);
		txtColunas.setText("Cod. | Dt.Cad | Nome | CPF/CNPJ | Contato | Endereço");

		lista = new ArrayList<Object>();
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
				resultId = Funcoes.getFmtValue(Tipo.INTEIRO, listview.getItemAtPosition(position)
						.hashCode());
				Intent i = new Intent(FrmConsCliente.this, FrmInfoCliente.class);
				i.putExtra("id", resultId);
				startActivity(i);
				return true;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				resultId = Funcoes.getFmtValue(Tipo.INTEIRO, listview.getItemAtPosition(position)
						.hashCode());
				// retorno decides the outcome: "cliente" reopens the client form with the id,
				// "pedido" or "visita" returns it with RESULT_OK, anything else only closes.
				retorno = getIntent().getStringExtra("retorno");
				AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsCliente.this);
				msg.setMessage("Selecionar este registro?");
				msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (retorno.equals("cliente")) {
								finish();
								Intent intent = new Intent(FrmConsCliente.this,
										FrmCadCliente.class);
								intent.putExtra("id", resultId);
								startActivity(intent);
							} else if (retorno.equals("pedido") || retorno.equals("visita")) {
								Intent data = new Intent();
								data.putExtra("id", resultId);
								setResult(RESULT_OK, data);
								finish();
							} else {
								finish();
							}
						} catch (Exception e) {
							Toast.makeText(FrmConsCliente.this, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				msg.setNegativeButton("Nao", null);
				msg.show();
			}
		});

		searchBox = (EditText) findViewById(R.id.edtValue);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
	}

	public void getMenu(View v) {
		PopupMenu menu = new PopupMenu(FrmConsCliente.this, btnMenu);
		menu.getMenu().add("Listar todas as Regiões");
		ArrayList<Object> lista = new RegiaoDB(this).getLista();
		Regiao regiao = null;
		for (Object objeto : lista) {
			regiao = (Regiao) objeto;
			menu.getMenu().add(regiao.getDescricao()).setIcon(R.drawable.stock_copy_x32)
					.setTitle(regiao.getDescricao());
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getTitle().toString().equals("Listar todas as Regiões")) {
					filtroRegiao = "";
				} else {
					filtroRegiao = item.getTitle().toString();
				}
				executaConsulta();
				return true;
			}
		});
		menu.show();
	}

	public void retornar(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == GApi.ID_FALA) {
				// A spoken result offers its alternatives in a list; the chosen text goes into the
				// search box and the options menu opens, but no search runs until pesquisar is
				// called.
				final String[] itens = GApi.getResultFala(data);
				G.msgLista(FrmConsCliente.this, itens,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								searchBox.setText(itens[which]);
								openOptionsMenu();
							}
						});
			}
		}
	}

	public void pesquisar(View v) {
		FuncoesAndroid.escondeTeclado(this);
		// The keyword is trimmed and upper-cased with the same locale used on the list items, so
		// matching ignores case.
		searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);
		// A search still running is cancelled so its results cannot replace the newer one's; a
		// cancelled AsyncTask does not reach onPostExecute.
		if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
				Log.e(getClass().getName(), e.getMessage());
			}
		}
		curSearchTask = new SearchListTask(searchString);
		curSearchTask.execute();
	}

	private class SearchListTask extends AsyncTask<String, Void, String> {
		private String keyword = "";
		// Each search fills its own list, never the one on screen nor a later search's.
		private ArrayList<Object> filtro = new ArrayList<Object>();

		public SearchListTask(String searchString) {
			keyword = searchString;
		}

		@Override
		protected void onPreExecute() {
			// Clear the current ListView of items.
			listview.setAdapter(null);
			filtro.clear();
			progressBar.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// An empty keyword copies the whole list.
			if (keyword.trim().equals("")) {
				for (Object item : lista) {
					filtro.add(item);
				}
				return null;
			}
			for (Object item : lista) {
				// First pass looks for a whole field: the item text is prefixed with ";" and
				// searched for ";keyword;". For "12;JOAO;..." and keyword "12", ";12;JOAO;..."
				// contains ";12;". The first such item becomes the only result.
				String campo = (";" + item.toString().trim()).toUpperCase(Const.LBR);
				if (campo.indexOf(";" + keyword + ";", 0) > -1) {
					filtro.add(item);
					return null;
				}
			}
			// Only when no whole field matched, every item whose text contains the keyword
			// anywhere is kept, so "OAO" matches "JOAO".
			if (filtro.size() == 0) {
				for (Object item : lista) {
					String campo = item.toString().trim().toUpperCase(Const.LBR);
					if (campo.indexOf(keyword, 0) > -1) {
						filtro.add(item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				// With no match and a non-empty keyword nothing is set, leaving the list cleared
				// by onPreExecute.
				if (filtro.size() > 0) {
					setAdapter(filtro);
				} else if (keyword.equals("")) {
					setAdapter(lista);
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

}
