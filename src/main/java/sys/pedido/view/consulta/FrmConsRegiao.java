/*
 * Shows the regions from the local database, filters them as the user types and returns the chosen
 * one as the activity result. onCreate wires the views, then executaConsulta loads every region
 * into lista on a background thread and binds it. Each edit of the search box starts a
 * SearchListTask that copies matching regions into its own list and rebinds the view, cancelling
 * any unfinished earlier task.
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

import java.util.ArrayList;

import sys.adapter.RegiaoAdapter;
import sys.offline.dao.RegiaoDB;
import sys.pedido.view.R;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

/**
 * Covers the anonymous Handler subclasses created in executaConsulta.
 */
@SuppressLint("HandlerLeak")
public class FrmConsRegiao extends Activity implements TextWatcher
{
  private TextView txtTitle = null;
  private TextView txtColunas = null;
  private ListView listview = null;
  private EditText searchBox;
  private ProgressDialogCustom progressDialog = null;
  private ProgressBar progressBar = null;
  private String searchString;
  private Object searchLock = new Object();
  private SearchListTask curSearchTask = null;
  
  /**
   * Full result of the load, read by every search; it starts empty, so typing before the load ends
   * finds nothing.
   */
  private ArrayList<Object> lista = null;
  
  private String resultId = "0";
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.frm_consulta_sp);
    FuncoesAndroid.setContext(this);
    
    initComponents();    
    executaConsulta();
  }

  @Override
  protected void onDestroy()
  {
    // Dismissed here so that a load still running when the screen goes away leaves no dialog
    // on its window; the handler's later dismiss then does nothing.
    if (progressDialog != null) progressDialog.dismiss();
    super.onDestroy();
  }
  
  /**
   * Handlers are created on the main thread, so both run there. The worker sends the show message
   * before querying and the bind message after, in that order even when the query throws, and then
   * lista keeps its previous contents.
   */
  private void executaConsulta()
  {
    Handler dialogHandler = new Handler()
    {
      public void handleMessage(Message msg)
      {
        progressDialog = new ProgressDialogCustom(FrmConsRegiao.this);
        progressDialog.setTitle("Consultando Regiões");
        progressDialog.setMessage("Aguarde...");
        progressDialog.show();
      }
    };
    
    Handler handler = new Handler()
    {
      public void handleMessage(Message msg)
      {
        progressDialog.dismiss();
        
        RegiaoAdapter adapter = new RegiaoAdapter(FrmConsRegiao.this, R.layout.row, lista);
        listview.setAdapter(adapter);
      }
    };
    
    Thread checkUpdate = new Thread()
    {
      public void run()
      {
        dialogHandler.sendEmptyMessage(0);
        try
        {
          // Consulta Região
          lista = (new RegiaoDB(FrmConsRegiao.this)).getLista();
        }
        catch(Exception ex)
        {
          // O Toast precisa ser exibido na thread da interface
          final String erro = ex.getMessage();
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              Toast.makeText(FrmConsRegiao.this, erro, Toast.LENGTH_SHORT).show();
            }
          });
        }
        
        handler.sendEmptyMessage(0);
      }
    };
    checkUpdate.start();
  }
  
  private void initComponents()
  {
    // Configura o botao de fala
    GApi.setBtFala(FrmConsRegiao.this, (ImageButton)findViewById(R.id.btnFala));
    
    txtTitle = (TextView)findViewById(R.id.txtTitle);
    txtTitle.setText("Consulta de Regiões");
    
    txtColunas = (TextView)findViewById(R.id.txtColunas);
    txtColunas.setText("Cod. | Descrição");
    
    lista = new ArrayList<Object>();
    listview = (ListView)findViewById(R.id.listview);
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
      {
        // The value returned under "id" is the selected item's hashCode, formatted by
        // Funcoes.getFmtValue as an integer.
        resultId = Funcoes.getFmtValue(Tipo.INTEIRO, listview.getItemAtPosition(position).hashCode());
        
        AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsRegiao.this);
        msg.setMessage("Selecionar este registro?");
        msg.setPositiveButton("Sim", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface arg0, int arg1)
          {
            try
            {
              Intent data = new Intent();
              data.putExtra("id", resultId);
              setResult(Activity.RESULT_OK, data);
              finish();
            }
            catch(Exception ex)
            {
              Toast.makeText(FrmConsRegiao.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
          }
        });
        msg.setNegativeButton("Nao", null);
        msg.show();
      }
    });
    
    searchBox = (EditText)findViewById(R.id.edtValue);
    searchBox.addTextChangedListener(this);
    progressBar = (ProgressBar)findViewById(R.id.progressBar);
    progressBar.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Runs after every edit, so each keystroke replaces the running search; the text is trimmed and
   * upper-cased with Const.LBR before filtering.
   */
  @Override
  public void afterTextChanged(Editable arg0)
  {
    // Executa pesquisa de acordo com a string digitada
    searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);
    
    if(curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED)
    {
      try
      {
        // With cancel(true) the old task's onPostExecute is not called, so only the latest search
        // rebinds the list.
        curSearchTask.cancel(true);
      }
      catch(Exception et)
      {
        et.printStackTrace();
      }
    }
    
    curSearchTask = new SearchListTask();
    curSearchTask.execute(searchString);
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
  
  public void retornar(View v)
  {
    finish();
  }
  
  /**
   * The back key does nothing; the screen is left through retornar or a confirmed selection.
   */
  @Override
  public void onBackPressed()
  {
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Putting the chosen phrase in the search box fires afterTextChanged, which runs the search.
    if((resultCode == Activity.RESULT_OK) && (requestCode == GApi.ID_FALA))
    {
      final String itens[] = GApi.getResultFala(data);
      G.msgLista(this, itens, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          searchBox.setText(itens[which]);
          
          FrmConsRegiao.this.openOptionsMenu();
        }
      });
    }
  }
  
  /**
   * Searching runs from afterTextChanged, so this handler has nothing to do.
   */
  public void pesquisar(View v)
  {}
  
  private class SearchListTask extends AsyncTask<String, Void, String>
  {
    boolean inSearchMode = true;
    // Each search fills its own list, never the one on screen nor a later search's.
    private ArrayList<Object> filtro = new ArrayList<Object>();
    
    @Override
    protected void onPreExecute()
    {
      progressBar.setVisibility(View.VISIBLE);
      super.onPreExecute();
    }
    
    /**
     * The keyword is the first execute argument. Matching is a plain substring test on the
     * upper-cased row text, so "SUL" matches any row containing SUL, and an empty keyword matches
     * every region.
     */
    @Override
    protected String doInBackground(String... params)
    {
      String keyword = "";
      // This search's own list, cleared before filtering.
      filtro.clear();
      
      // Verifica o modo do pesquisador
      keyword = params[0];
      if(inSearchMode)
      {
        // faz nova busca
        String campo = "";
        String regiao = "";
        
        for(Object item : lista)
        {
          regiao = item.toString();
          campo = String.valueOf(regiao).toUpperCase(Const.LBR);
          if(campo.indexOf(keyword) > -1)
          {
            filtro.add(item);
          }
        }
      }
      
      return null;
    }
    
    /**
     * Always rebinds from this task's list, so a search with no matches shows an empty list.
     */
    @Override
    protected void onPostExecute(String result)
    {
      synchronized(searchLock)
      {
        // Atualiza os itens do listview
        RegiaoAdapter adapter = new RegiaoAdapter(FrmConsRegiao.this, R.layout.row, filtro);
        listview.setAdapter(adapter);
        
        progressBar.setVisibility(View.INVISIBLE);
      }
    }
  }
}
