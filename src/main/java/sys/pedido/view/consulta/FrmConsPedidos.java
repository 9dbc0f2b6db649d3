/*
 * Loads sales orders from the local database into a list, filters them by status or by the extras
 * the screen was opened with (order number, client document or date range), searches the loaded
 * list by text, and offers actions on a tapped order. onCreate reads the extras into fields and
 * builds the views, then executaConsulta runs the query on a worker thread. That thread posts to
 * two handlers on the main thread: one shows the progress dialog, the other dismisses it and binds
 * lista to the list view. Text search runs in SearchListTask over the current lista and binds its
 * own result list. Cancelling or finalizing an order reruns the query so the list reflects the
 * change.
 */
package sys.pedido.view.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.ArrayList;

import model.business.pedido.Pedido;

import sys.adapter.PedidoAdapter;
import sys.offline.dao.PedidoDB;
import sys.pedido.view.R;
import sys.pedido.view.pedido.FrmCadPedido;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

public class FrmConsPedidos extends Activity {

	/**
	 * The order last tapped; the option dialog and its confirm listeners read this field when they
	 * run, so a newer tap replaces the order they act on.
	 */
	protected Pedido pedido;
	
	// componentes de interface
	private ImageButton btnMenu=null;
	private EditText searchBox;
	private TextView txtTitle=null;
	private TextView txtColunas=null;
	private ListView listview=null;
	private ProgressDialogCustom progressDialog=null;
	private ProgressBar progressBar=null;
	
	// variaveis controle
	private String searchString;
	/**
	 * Only onPostExecute synchronizes on this, and that runs on the main thread.
	 */
	private Object searchLock=new Object();
	/**
	 * The running or most recent search; pesquisar checks its status to decide whether to cancel
	 * it before starting another.
	 */
	private SearchListTask curSearchTask=null;
	/**
	 * Full result of the last query, written by the worker thread in executaConsulta and read by
	 * the bind handler and by every search.
	 */
	private ArrayList<Object> lista=null;
	private PedidoAdapter adapter=null;
	/**
	 * Sent as the "id" extra to FrmCadPedido; set from the tapped order's hashCode formatted as an
	 * integer.
	 */
	private String resultId="0";
	/**
	 * Selects the query in executaConsulta: 0 uses filtroPedido, 1 the order number, 2 the client
	 * document, 3 the date range; any other value leaves lista unchanged.
	 */
	private int tipoFiltro=0;
	private String dtIni=null;
	private String dtFim=null;
	private int numPedido=0;
	private String cpfCnpjCli="";
	/**
	 * WHERE fragment passed to getListaPedidos in mode 0; an empty string lists every order.
	 */
	private String filtroPedido="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_consulta_btn);
    	FuncoesAndroid.setContext(this);
    	tipoFiltro=getIntent().getIntExtra("tipoFiltro", 0);
    	// A missing extra also gives 0, so by default only status 0 orders are listed.
    	if (tipoFiltro==0) {
    		filtroPedido=" WHERE PED.STATUS=0";
    	}
    	// Null when the extra is absent; read only in mode 2.
    	cpfCnpjCli=getIntent().getStringExtra("cpfCnpjCli");
    	numPedido=getIntent().getIntExtra("numPedido", 0);
    	dtIni=getIntent().getStringExtra("dtIni");
    	dtFim=getIntent().getStringExtra("dtFim");
    	initComponents();
    	// Must follow initComponents, because the bind handler uses listview.
    	executaConsulta();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that a load still running when the screen goes away leaves no dialog
        // on its window; the handler's later dismiss then does nothing.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
	private void executaConsulta() {
  		
  		// Created on the main thread, so handleMessage runs there and the dialog is built and
  		// shown on the UI thread even though the worker thread triggers it.
  		Handler dialogHandler=new Handler() {
  			@Override
  			public void handleMessage(Message msg){
  				progressDialog = new ProgressDialogCustom(FrmConsPedidos.this);
  				progressDialog.setTitle("Consultando Pedidos");
  				progressDialog.setMessage("Aguarde...");
    			progressDialog.show();
    		}
    	};
  		
    	// Both handlers use the main looper, and this one's message is sent after dialogHandler's,
    	// so the dialog already exists when dismiss is called.
    	final Handler handler=new Handler() {			
  			@Override
  			public void handleMessage(Message msg){
    			progressDialog.dismiss();
    			// If the query threw, lista still holds the previous results (or the empty list
    			// from initComponents), and those are shown again.
    			setAdapter(lista);
    		}
    	};
    	
    	Thread checkUpdate=new Thread() {
    		public void run() {
    			dialogHandler.sendEmptyMessage(0);
    			try {
    				switch (tipoFiltro) {
    				case 0:
    			    	lista=new PedidoDB(FrmConsPedidos.this).getListaPedidos(filtroPedido);
    			    	break;
    				case 1:
    			    	lista=new PedidoDB(FrmConsPedidos.this).getListaPedidos(numPedido);
    			    	break;				
    				case 2:
    			    	lista=new PedidoDB(FrmConsPedidos.this).getListaPedidosDocCli(cpfCnpjCli);
    			    	break;				
    				case 3:
    					// Dates arrive as strings in the extras and are parsed only in mode 3.
    					Date _dtIni=Funcoes.strToDate(dtIni);
    					Date _dtFim=Funcoes.strToDate(dtFim);
    			    	lista=new PedidoDB(FrmConsPedidos.this).getListaPedidos(_dtIni,_dtFim);
    			    	break;
    				}
    			}
    			catch (final Exception e) {
    				// O Toast precisa ser exibido na thread da interface
    				runOnUiThread(new Runnable() {
    					public void run() {
    						Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
    					}
    				});
    		    }
    			// Sent after the try/catch, so the dialog is dismissed even when the query fails.
    			handler.sendEmptyMessage(0);
    	    }
    	};
    	// Each call starts a new thread and shows a new dialog, including calls from the menu and
    	// after cancel or finalize.
    	checkUpdate.start();
  		
	}

	// menu de filtro dos pedidos por situacao
	public void getMenu(View view) {
        // Always anchored to btnMenu, whatever view was passed in.
        PopupMenu menu=new PopupMenu(this,btnMenu);
        menu.getMenu().add("Listar todos os Pedidos");
        menu.getMenu().add("Listar Pedidos EM ABERTO");
        menu.getMenu().add("Listar Pedidos FATURADO");
        menu.getMenu().add("Listar Pedidos CANCELADO");
        menu.getMenu().add("Listar Pedidos LIBERADO");
        menu.getMenu().add("Listar Pedidos ENTREGUE");
        menu.getMenu().add("Listar Pedidos COBRADO");
        menu.getMenu().add("Listar Pedidos FINALIZADO");
        menu.getMenu().add("Listar Pedidos JUNTADO");
        menu.getMenu().add("Listar Pedidos EXPEDIDO");
        menu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
            	// Any choice returns to status mode, so a number, document or date filter from the
            	// extras no longer applies after the first menu pick.
            	tipoFiltro=0;
            	// Matched by title text, so each title here must equal the string added above; for
            	// example, "Listar Pedidos FATURADO" gives " WHERE PED.STATUS=1".
            	String situacao=item.getTitle().toString();
            	if (situacao.equals("Listar todos os Pedidos")) {
            		filtroPedido="";
            	}
            	else if (situacao.equals("Listar Pedidos EM ABERTO")) {
            		filtroPedido=" WHERE PED.STATUS=0";
            	}
            	else if (situacao.equals("Listar Pedidos FATURADO")) {
            		filtroPedido=" WHERE PED.STATUS=1";
            	}
            	else if (situacao.equals("Listar Pedidos CANCELADO")) {
            		filtroPedido=" WHERE PED.STATUS=2";
            	}
            	else if (situacao.equals("Listar Pedidos LIBERADO")) {
            		filtroPedido=" WHERE PED.STATUS=3";
            	}
            	else if (situacao.equals("Listar Pedidos ENTREGUE")) {
            		filtroPedido=" WHERE PED.STATUS=4";
            	}
            	else if (situacao.equals("Listar Pedidos COBRADO")) {
            		filtroPedido=" WHERE PED.STATUS=5";
            	}
            	else if (situacao.equals("Listar Pedidos FINALIZADO")) {
            		filtroPedido=" WHERE PED.STATUS=6";
            	}
            	else if (situacao.equals("Listar Pedidos JUNTADO")) {
            		filtroPedido=" WHERE PED.STATUS=7";
            	}
            	else if (situacao.equals("Listar Pedidos EXPEDIDO")) {
            		filtroPedido=" WHERE PED.STATUS=8";
            	}
            	executaConsulta();
                return true;
            }
        });
        menu.show();
	}
    
	/**
	 * Replaces the adapter each time; it is called with lista after a query or with a search's own
	 * filtro list.
	 */
	private void setAdapter(ArrayList<Object> _lista) {
        adapter=new PedidoAdapter(this, R.layout.row_pedido,_lista);
        listview.setAdapter(adapter);		
	}
	
	// monta/inicializa os componentes da interface
	private void initComponents() {

		// Speech results come back through onActivityResult with GApi.ID_FALA.
		GApi.setBtFala(this, (ImageButton) findViewById(R.id.btnFala));
		
		btnMenu=(ImageButton) findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMenu(v);				
			}});
		
		txtTitle=(TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Consulta de Pedidos");

		txtColunas=(TextView) findViewById(R.id.txtColunas);
		txtColunas.setText("Cod. | Emissão | Cliente | Parcial | Situação");
		
		// Keeps lista non-null, so a search started before the first query finishes loops over an
		// empty list.
		lista=new ArrayList<Object>();

		listview=(ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				pedido=(Pedido) listview.getItemAtPosition(position);
				resultId=Funcoes.getFmtValue(Tipo.INTEIRO, pedido.hashCode());
				// The option indices 0 to 5 match the case labels in the switch below.
				final String[] opcoes={"Editar","Visualizar","Enviar por e-mail","Cancelar","Imprimir","Finalizar (Pedido Negociado)"};
				G.msgLista(FrmConsPedidos.this, "Opções do Pedido: "+pedido.getStrNumSer(), opcoes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: // Editar
							try {
								Intent goPedido=new Intent(FrmConsPedidos.this,FrmCadPedido.class);
								goPedido.putExtra("oper", "editar");
								goPedido.putExtra("id", resultId);
								startActivity(goPedido);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;
						case 1: // Visualizar
							try {
								Intent goPedido=new Intent(FrmConsPedidos.this,FrmCadPedido.class);
								goPedido.putExtra("oper", "visualizar");
								goPedido.putExtra("id", resultId);
								startActivity(goPedido);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;
						case 2: // Enviar por e-mail
							try {
								Intent goPedido=new Intent(FrmConsPedidos.this,FrmCadPedido.class);
								goPedido.putExtra("oper", "email");
								goPedido.putExtra("id", resultId);
								startActivity(goPedido);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;
						case 3: // Cancelar
							try {
								DialogInterface.OnClickListener lstSim=new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											// Cancelling is allowed only for an order with status
											// 0 and sincronizado 0; after the database change the
											// list is queried again.
											if (pedido.getStatus()==0&&pedido.getSincronizado()==0) {
												new PedidoDB(FrmConsPedidos.this).cancelar(pedido.getId());
												executaConsulta();
											}
											else {
												G.msgErro(FrmConsPedidos.this,"Pedido de Venda não pode ser cancelado!\nObs: Registro já transmitido e ou já se encontra cancelado ou faturado.");
											}												
										} catch (Exception e) {
											G.msgErro(FrmConsPedidos.this, e.getMessage());
										}
									}
								};
								// The final argument is null, so only the yes answer runs lstSim.
								G.pergunta(FrmConsPedidos.this,"Efetuar o cancelamento deste Pedido de Venda?",lstSim,null);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;								
						case 4: // Imprimir
							try {
								DialogInterface.OnClickListener lstSim=new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent goPedido=new Intent(FrmConsPedidos.this,FrmCadPedido.class);
										goPedido.putExtra("oper", "imprimir");
										goPedido.putExtra("id", resultId);
										startActivity(goPedido);
									}
								};
								// The print request is sent only after the user confirms;
								// FrmCadPedido receives oper "imprimir".
								G.pergunta(FrmConsPedidos.this,"Efetuar a impressão deste Pedido de Venda? \n Comando será enviado para o dispositivo de impressão (Bluetooth).",lstSim,null);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;							
						case 5: // Finalizar
							try {
								DialogInterface.OnClickListener lstSim=new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											// Uses the same status and sync check as cancelling
											// before marking the order finalized.
											if (pedido.getStatus()==0&&pedido.getSincronizado()==0) {
												new PedidoDB(FrmConsPedidos.this).finalizar(pedido.getId());
												executaConsulta();
											}
											else {
												G.msgErro(FrmConsPedidos.this,"Pedido de Venda não pode ser finalizado!\nObs: Registro já transmitido e ou já se encontra cancelado ou faturado.");
											}												
										} catch (Exception e) {
											G.msgErro(FrmConsPedidos.this, e.getMessage());
										}
									}
								};
								G.pergunta(FrmConsPedidos.this,"Finalizar este Pedido de Venda? \n O registro será marcado como 'negociado' e ficará disponível para envio ao servidor.",lstSim,null);
							} catch (Exception e) {
								Toast.makeText(FrmConsPedidos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;							
						}
					}
				});
			}});
		
		searchBox=(EditText) findViewById(R.id.edtValue);
		
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Layout button handler; it is the only way out of the screen, because onBackPressed does
	 * nothing.
	 */
	public void retornar(View view) {
		finish();
	}
	
	// metodo inibido
	@Override
	public void onBackPressed() {
	}


	//Metodo resultado da fala no campo de busca...
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only speech results with RESULT_OK are handled; other results are ignored.
		if(resultCode== Activity.RESULT_OK && requestCode==GApi.ID_FALA) {		
			final String[] itens=GApi.getResultFala(data);
			G.msgLista(this,itens, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Fills the search box with the chosen phrase but does not start a search
					// itself.
					searchBox.setText(itens[which]);
					openOptionsMenu();
				}});
		}
	}	
	
	//thread de busca
	public void pesquisar(View view) {
		FuncoesAndroid.escondeTeclado(this);
		// Trimmed and uppercased with Const.LBR, the same treatment the search gives each item's
		// text, so matching ignores case.
		searchString=searchBox.getText().toString().trim().toUpperCase(Const.LBR);		
		// With no task running, a search starts at once; otherwise the running one is cancelled
		// first.
		if (curSearchTask==null||curSearchTask.getStatus()==AsyncTask.Status.FINISHED) {
			curSearchTask=new SearchListTask(searchString);
			curSearchTask.execute();
		}
		else {
			try {
				// A cancelled AsyncTask does not call onPostExecute, so an older search cannot
				// replace the newer one's results on screen.
				curSearchTask.cancel(true);
			}
			catch (Exception e) {
				Log.e(getClass().getName(), e.getMessage());
			}
			
			curSearchTask=new SearchListTask(searchString);
			curSearchTask.execute();
		}  
	}
	
	//classe que executa a busca
	private class SearchListTask extends AsyncTask<String, Void, String>{

		private String keyword="";		
		// Each search fills its own list, never the one on screen nor a later search's.
		private ArrayList<Object> filtro=new ArrayList<Object>();
		
		public SearchListTask(String searchString) {
			this.keyword=searchString;
		}
		
		@Override
		protected void onPreExecute() {
			// The list is emptied while the search runs; it stays empty if nothing matches a
			// non-empty keyword.
			listview.setAdapter(null);
			filtro.clear();
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {			
			// An empty keyword copies every item.
			if (keyword.trim().equals("")) {
				for (Object item:lista) {
					filtro.add(item);
				}
			}
			else {
				for (Object item:lista) {
					// The first pass wraps the keyword in ";" and prefixes ";" to the item text,
					// so it matches only a whole field followed by ";"; for example, text
					// "12;JOSE;" becomes ";12;JOSE;" and matches keyword "12" but not "1".
					String campo=";"+item.toString().trim().toUpperCase(Const.LBR);
					if (campo.indexOf(";"+keyword+";",0)>-1) {
						filtro.add(item);
						// Only the first whole-field match is kept.
						break;
					}
				}
				// When no whole field matched, a second pass keeps every item whose text contains
				// the keyword anywhere.
				if (filtro.size()==0) {
					for (Object item:lista) {
						String campo=item.toString().trim().toUpperCase(Const.LBR);
						if (campo.indexOf(keyword,0)>-1) filtro.add(item);
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {			    
				if (filtro.size()>0) {
					setAdapter(filtro);
				}
				else {		    		
					// Reached only when nothing was found; with an empty keyword this means lista
					// itself was empty, and it is bound again.
					if (keyword.equals("")) {
						setAdapter(lista);
					}
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		}		
	}
}
