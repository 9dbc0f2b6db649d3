/*
 * Lists the companies fetched as JSON from the endpoint "empresa/buscarTodos", filters them as the
 * user types, and returns the CNPJ of the confirmed row. executaConsulta runs the request on a
 * worker thread, converts each array element to an Empresa in a local list, and a main-thread
 * handler then publishes that list as lista, binds it, and reapplies any keyword typed meanwhile.
 * Every edit of searchBox cancels the unfinished SearchListTask and starts another, which filters
 * lista into its own list and swaps in a new adapter. A tap asks for confirmation before setResult
 * sends the CNPJ back under "id".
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import model.business.empresa.Empresa;

import sys.adapter.EmpresaAdapter;
import sys.json.JsonUtil;
import sys.pedido.view.R;
import sys.util.Const;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;

@SuppressLint("HandlerLeak")
public class FrmConsEmpresas extends Activity implements TextWatcher{
		
	private EditText searchBox;
	private TextView txtTitle = null, txtColunas = null; 
	private ListView listview = null;
	private ProgressDialogCustom progressDialog = null;
	private ProgressBar progressBar = null;
	private String searchString;
	private Object searchLock = new Object();
	private SearchListTask curSearchTask = null;
	
	/**
	 * Rows on display after the load; until handler assigns carga it is the empty list from
	 * initComponents, so a search typed during the load finds nothing.
	 */
	private ArrayList<Object> lista = null;
	/**
	 * CNPJ of the last tapped company, read by the "Sim" button; it is overwritten on every tap,
	 * even when the dialog is refused.
	 */
	private String resultId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_consulta_sp);
		FuncoesAndroid.setContext(this);
		
		// initComponents must run first because it creates lista and listview, which the load and
		// the search tasks use.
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
	
	private void executaConsulta(){
		// The loading thread fills carga, and handler hands it to lista on the UI thread, so a
		// search started meanwhile never reads a list still being filled.
		final ArrayList<Object> carga = new ArrayList<Object>();
		// Both handlers are created on the main thread, so their handleMessage runs there; the
		// worker's messages are handled in send order, so progressDialog is shown before handler
		// dismisses it.
		final Handler dialogHandler = new Handler(){
			@Override
            public void handleMessage(Message msg) {					
                
                progressDialog = new ProgressDialogCustom(FrmConsEmpresas.this);
                progressDialog.setTitle("Consultando Empresas");
                progressDialog.setMessage("Aguarde...");
                progressDialog.show();
            }
		    };
		    
		final Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            progressDialog.dismiss();
	            // Assigned on the main thread, the same thread that starts every search, so a
	            // search never sees lista switch halfway through.
	            lista = carga;
			    // The adapter is bound over the full list first; the keyword reapplied below then
			    // replaces it with a filtered one.
			    EmpresaAdapter adapter = new EmpresaAdapter(FrmConsEmpresas.this, R.layout.row_empresa, lista);			    
				listview.setAdapter(adapter);					 		    			
				// A keyword typed while loading is applied to the loaded list.
				if(searchString!=null) afterTextChanged(null);
	        }
	    };
	    
		Thread checkUpdate = new Thread() {
            public void run() {
            	dialogHandler.sendEmptyMessage(0);
            	            	
            	try{

            		// The URL is the base from JsonUtil.getUrlWSDL with "empresa/buscarTodos"
            		// appended; resposta is passed whole to validaResposta and only its element 1
            		// is parsed.
            		String[] resposta = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "empresa/buscarTodos");

    				// resposta[1] is parsed only when validaResposta accepts the response.
    				// Otherwise carga stays empty and no rows are shown.
    				if(JsonUtil.validaResposta(resposta)){
    					JsonArray array = JsonUtil.getJsonArray(resposta[1]);
    					
    					// Each JSON element becomes one Empresa through the shared Gson from
    					// JsonUtil, kept in array order.
    					for(int i=0; i < array.size(); i++)
    						carga.add(JsonUtil.getGson().fromJson(array.get(i),Empresa.class));
    					
    				}
            		
				} catch(final Exception e){	
					// Toast must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Shows the exception message; the worker then still signals handler
							// below.
							Toast.makeText(FrmConsEmpresas.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
            	            	            	
        		// Sent after the try/catch as well, so the dialog closes even when the request
        		// fails, and carga is shown with whatever was added before the failure, possibly
        		// nothing.
        		handler.sendEmptyMessage(0);
            }
        };
        
        checkUpdate.start();	
	}
	
	private void initComponents(){		
	    GApi.setBtFala(this, (ImageButton)findViewById(R.id.btnFala));

	    txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Consulta de Empresas");
		
		txtColunas = (TextView)findViewById(R.id.txtColunas);
		txtColunas.setText("Cod. | Razão Social | Nome Fantasia | CNPJ | IE");
		
		lista = new ArrayList<Object>();
		
		listview = (ListView)findViewById(R.id.listview);	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pai, View view, int posicao, long id) {            	
            	// Rows are Empresa objects, so the cast holds for every row of lista or filtro;
            	// the value returned is the company's CNPJ, not a row number.
            	Empresa value = (Empresa)listview.getItemAtPosition(posicao);
            	resultId = value.getCnpj();
            	
            	AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsEmpresas.this);
				msg.setMessage("Selecionar este registro?");
				msg.setPositiveButton("Sim", new DialogInterface.OnClickListener()
				{		               	
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	try{			            		
		            		// Only "Sim" ends the screen with RESULT_OK and the CNPJ under "id";
		            		// "Nao" closes the dialog and keeps the list.
		            		Intent data = new Intent();
		            		data.putExtra("id", resultId);
		                     setResult(RESULT_OK, data);
		                     finish();
		            		 
		            	} catch(Exception e){
		            		Toast.makeText(FrmConsEmpresas.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		            	}
		            }
		         });
				msg.setNegativeButton("Nao", null);			
				msg.show();        
            }
        });		
		
		searchBox = (EditText)findViewById(R.id.edtValue);
		searchBox.addTextChangedListener(this);		
		
		progressBar  = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
    public void afterTextChanged(Editable cs) {			
		// The Editable argument is ignored and the text is read from searchBox, which is why
		// handler can call this with null after the load; trimming and upper-casing with Const.LBR
		// make " sul " match "SUL".
		searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);		
		
		// Cancelling an unfinished task stops its onPostExecute, so only the latest keyword's rows
		// reach the list.
		if(curSearchTask!=null && curSearchTask.getStatus()!=AsyncTask.Status.FINISHED){
			try{
				curSearchTask.cancel(true);
			} catch(Exception e){
				e.printStackTrace();
			}	
		}	        	       
	        
    	curSearchTask = new SearchListTask();
	    curSearchTask.execute(new String[]{searchString});	        
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {}

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {}
		
	/**
	 * Closes the screen without setting a result.
	 */
	public void retornar(View view){
		finish();
	}
	
	/**
	 * Left empty so the back key does nothing; the screen closes only through retornar or a
	 * confirmed selection.
	 */
	@Override
	public void onBackPressed(){}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	        
        // Only an OK result for request GApi.ID_FALA is handled; the strings from
        // GApi.getResultFala are offered through G.msgLista, and which indexes into itens.
        if (resultCode == RESULT_OK && requestCode == GApi.ID_FALA) {            

            final String[] itens = GApi.getResultFala(data);	            

            G.msgLista(this, itens, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {            		

                	// Setting the text fires afterTextChanged, which searches for the chosen
                	// string.
                	searchBox.setText(itens[which]);
                	openOptionsMenu();
                }
            });

        }
    }
	
	public void pesquisar(View view) {
	}
	
	private class SearchListTask extends AsyncTask<String, Void, String> {
	        boolean inSearchMode = true;
	        // Each search fills its own list, never the one on screen nor a later search's.
	        private ArrayList<Object> filtro = new ArrayList<Object>();

	        @Override
	        protected void onPreExecute() {
	                progressBar.setVisibility(View.VISIBLE);
	                super.onPreExecute();
	        }

	        @Override
	        protected String doInBackground(String... params) {
	        	// filtro is this search's own list, built from scratch for its keyword.
	        	filtro.clear();
	        	
	                String keyword = params[0];	                
	                
	                if (inSearchMode) {	                	        	            	
						// Substring match on each row's upper-cased toString: if a row reads "1
						// acme ltda", it becomes "1 ACME LTDA" and the keyword "ACME" is found at
						// index 2, so the row is kept; an empty keyword matches every row at index
						// 0.
						for(Object row : lista){							
							String campo = String.valueOf(row.toString()).toUpperCase(Const.LBR);
							
							if(campo.indexOf(keyword)>-1)							
								filtro.add(row);
		                }

	                }
	                
	                return null;
	        }

			@Override
	        protected void onPostExecute(String result) {
	                synchronized (searchLock) {	                	
						// Runs on the main thread, so swapping the adapter over this task's filtro
						// and hiding the spinner from onPreExecute are done together here.
						EmpresaAdapter adapter = new EmpresaAdapter(FrmConsEmpresas.this, R.layout.row_empresa, filtro);			    
					    
					    listview.setAdapter(adapter);
	                        
	                        progressBar.setVisibility(View.INVISIBLE);
	                }
	        }
	        
	}		
}
