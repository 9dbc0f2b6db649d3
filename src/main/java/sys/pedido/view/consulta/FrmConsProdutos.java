/*
 * Lists products from the local database under one price table, either all products (optionally
 * narrowed to one group) or, when a client id is given, that client's items, and lets the user
 * filter, inspect and optionally pick one. onCreate reads the intent extras into fields,
 * initComponents wires the views, then executaConsulta loads the full list into lista on a
 * background thread. Each search is a SearchListTask that copies matches from lista into its own
 * list and swaps the adapter, with only the latest unfinished task kept in curSearchTask. A picked
 * product's code goes back to the caller as the activity result under the "id" extra.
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

import java.util.ArrayList;

import model.business.grupoProduto.GrupoProduto;
import model.business.produto.ViewProduto;
import model.business.tabelaPreco.TabelaPreco;
import model.business.usuario.Sessao;

import sys.adapter.ProdutoAdapter;
import sys.offline.dao.ProdutoDB;
import sys.pedido.view.R;
import sys.pedido.view.info.FrmInfoProduto;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;

/**
 * 
 * @description Esta classe faz a consulta de Produtos
 * @package sys.pedido.view.consulta
 * 
 */
public class FrmConsProdutos extends Activity
{
  /**
   * Static, so shared by every instance; onCreate overwrites both from the intent, defaulting to 1
   * and 0. A client id above zero switches both the query and the title to the per-client view.
   */
  public static int idTabPreco = 1;
  public static int idCliente = 0;
  
  private ImageButton btnMenu = null;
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
   * Full result of the last load; searches read it and never change it. If a load throws, it keeps
   * its previous contents.
   */
  private ArrayList<Object> lista = null;
  private ProdutoAdapter adapter = null;
  
  /**
   * Holds the code picked by a click so the confirm button can return it; a long click overwrites
   * it with the product id.
   */
  private String resultId = "0";
  /**
   * Only "1" enables click-to-select; any other value, including a missing extra, leaves rows for
   * viewing only.
   */
  private String addItem = "0";
  
  private String descTabPreco = "Tabela de Preço - Geral";
  private String filtroGrupo = "";
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.frm_consulta_cod_bar);
    FuncoesAndroid.setContext(this);
    
    idCliente = getIntent().getIntExtra("idCliente", 0);
    idTabPreco = getIntent().getIntExtra("idTabPreco", 1);
    addItem = getIntent().getStringExtra("addItem");
    descTabPreco = getIntent().getStringExtra("descTabPreco");
    
    // Must run before executaConsulta, since it creates lista and finds listview, which the load's
    // completion handler uses.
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
   * Both handlers are created here on the main thread, so their handleMessage runs there although
   * the worker sends the messages. The show message is sent before the query and the done message
   * after it, through the same queue, so the dialog exists before it is dismissed. The done
   * message is sent even when the query throws, so the list is rebound to lista either way.
   */
  @SuppressLint("HandlerLeak")
  private void executaConsulta()
  {
    Handler dialogHandler = new Handler()
    {
      public void handleMessage(Message msg)
      {
        progressDialog = new ProgressDialogCustom(FrmConsProdutos.this);
        progressDialog.setTitle("Consultando Produtos");
        progressDialog.setMessage("Aguarde...");
        progressDialog.show();
      }
    };
    
    Handler handler = new Handler()
    {
      public void handleMessage(Message msg)
      {
        progressDialog.dismiss();
        setAdapter(lista);
      }
    };
    
    Thread checkUpdate = new Thread()
    {
      public void run()
      {
        dialogHandler.sendEmptyMessage(0);
        try
        {
          if(idCliente > 0)
          {
            lista = (new ProdutoDB(FrmConsProdutos.this)).getItemsPorCliente(new TabelaPreco(idTabPreco), idCliente, 1);
          }
          else
          {
            lista = (new ProdutoDB(FrmConsProdutos.this)).getListaProdutos(new TabelaPreco(idTabPreco), filtroGrupo);
          }
        }
        catch(Exception ex)
        {
          // O Toast precisa ser exibido na thread da interface
          final String erro = ex.getMessage();
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              Toast.makeText(FrmConsProdutos.this, erro, Toast.LENGTH_SHORT).show();
            }
          });
        }
        
        handler.sendEmptyMessage(0);
      }
    };
    checkUpdate.start();
  }
  
  /**
   * Builds a new adapter each time rather than updating the old one; used for both the full list
   * and search results.
   */
  private void setAdapter(ArrayList<Object> _lista)
  {
    adapter = new ProdutoAdapter(this, R.layout.row_produto, _lista);
    listview.setAdapter(adapter);
  }
  
  private void initComponents()
  {
    // Configura os botoes de fala e de codigo de barras
    GApi.setBtFala(FrmConsProdutos.this, (ImageButton)findViewById(R.id.btnFala));
    GApi.setBtCodBarras(FrmConsProdutos.this, (ImageButton)findViewById(R.id.btnBarCode));
    btnMenu = (ImageButton)findViewById(R.id.btnMenu);
    btnMenu.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        getMenu(v);
      }
    });
    
    txtTitle = (TextView)findViewById(R.id.txtTitle);
    if(idCliente > 0)
    {
      txtTitle.setText("Consulta de Produtos (Ultimas Compras / Cliente)\nTab.Preço: " + descTabPreco);
    }
    else
    {
      txtTitle.setText("Consulta de Produtos\nTab.Preço: " + descTabPreco);
    }
    
    txtColunas = (TextView)findViewById(R.id.txtColunas);
    txtColunas.setText("Cod. | Descrição | Preço | Estoque");
    
    // Starts empty so a search begun before the load finishes iterates an empty list.
    lista = new ArrayList<Object>();
    listview = (ListView)findViewById(R.id.listview);
    
    // Consulta detalhes do item
    listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
    {
      @Override
      public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id)
      {
        // Returning true consumes the long click, so it does not also trigger the select listener.
        ViewProduto produto = (ViewProduto)listview.getItemAtPosition(position);
        resultId = String.valueOf(produto.getId());
        
        Intent i = new Intent(FrmConsProdutos.this, FrmInfoProduto.class);
        i.putExtra("id", String.valueOf(produto.getId()));
        i.putExtra("idProduto", String.valueOf(produto.getIdProduto()));
        i.putExtra("idTabPreco", idTabPreco);
        i.putExtra("idCliente", idCliente);
        startActivity(i);

        return true;
      }
    });
    
    // Seleciona o item e retorna o codigo
    if("1".equals(addItem))
    {
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
        {
          ViewProduto produto = (ViewProduto)listview.getItemAtPosition(position);
          // The product code, not its id, is what gets returned to the caller.
          resultId = produto.getCodigo();
          
          AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsProdutos.this);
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
                Toast.makeText(FrmConsProdutos.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
              }
            }
          });
          msg.setNegativeButton("Nao", null);
          msg.show();
        }
      });
    }
    
    searchBox = (EditText)findViewById(R.id.edtValue);
    progressBar = (ProgressBar)findViewById(R.id.progressBar);
    progressBar.setVisibility(View.INVISIBLE);
    
    // Restores the keyword of the last search finished on this screen and clears it so it is used
    // once; the text is selected so typing replaces it. The filter itself is not rerun.
    searchBox.setText(Sessao.keywordProdutos);
    searchBox.selectAll();
    Sessao.keywordProdutos = "";
  }
  
  /**
   * Rebuilt on every tap from the current groups. Picking an item sets filtroGrupo to its title,
   * or empty for the first entry, and reloads the full list without reapplying the search text.
   */
  public void getMenu(View v)
  {
    // Cria menu no toque do botao
    PopupMenu menu = new PopupMenu(FrmConsProdutos.this, btnMenu);
    menu.getMenu().add("Listar todos os Produtos");
    
    ArrayList<GrupoProduto> lista = (new ProdutoDB(FrmConsProdutos.this)).getListaGrupos();
    for(Object o : lista)
    {
      GrupoProduto grupo = (GrupoProduto)o;
      menu.getMenu().add(grupo.getDescricao()).setIcon(R.drawable.stock_copy_x32).setTitle(grupo.getDescricao());
    }
    
    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        if(item.getTitle().toString().equals("Listar todos os Produtos"))
        {
          filtroGrupo = "";
        }
        else
        {
          filtroGrupo = item.getTitle().toString();
        }
        
        executaConsulta();
        return true;
      }
    });
    menu.show();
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
  
  /**
   * A voice result is shown as a pick list and the chosen phrase goes into the search box; a
   * barcode result goes straight in. In both cases the list is only filtered once pesquisar runs.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if(resultCode == Activity.RESULT_OK)
    {
      if(requestCode == GApi.ID_FALA)
      {
        final String itens[] = GApi.getResultFala(data);
        G.msgLista(this, itens, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            searchBox.setText(itens[which]);
            
            FrmConsProdutos.this.openOptionsMenu();
          }
        });
      }
      else if(requestCode == GApi.ID_COD_BARRAS)
      {
        searchBox.setText(GApi.getResultCodBarras(data));
      }
    }
  }
  
  public void pesquisar(View v)
  {
    FuncoesAndroid.escondeTeclado(this);
    
    // Executa pesquisa de acordo com a string digitada
    searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);
    
    // cancel(true) keeps the old task's onPostExecute from running, so a slower earlier search
    // cannot overwrite newer results.
    if(curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED)
    {
      try
      {
        curSearchTask.cancel(true);
      }
      catch(Exception et)
      {
        Log.e(getClass().getName(), et.getMessage());
      }
    }
    
    curSearchTask = new SearchListTask(searchString);
    curSearchTask.execute();
  }
  
  private class SearchListTask extends AsyncTask<String, Void, String>
  {
    private String keyword = "";
    // Each search fills its own list, never the one on screen nor a later search's.
    private ArrayList<Object> filtro = new ArrayList<Object>();
    
    public SearchListTask(String searchString)
    {
      this.keyword = searchString;
    }
    
    protected void onPreExecute()
    {
      listview.setAdapter(null);
      filtro.clear();
      progressBar.setVisibility(View.VISIBLE);
      super.onPreExecute();
    }
    
    /**
     * The first pass treats each row's toString as semicolon-separated fields. Example: keyword
     * "123" and row "123;ABC;..." give ";123;ABC;...", which contains ";123;", so the row matches
     * exactly, and since the keyword is numeric the search stops there.
     */
    protected String doInBackground(String... params)
    {
      if(keyword.trim().equals(""))
      {
        for(Object obj : lista)
        {
          filtro.add(obj);
        }
      }
      else
      {
        String campo = "";
        boolean sair = false;
        
        // Primeiro procura o termo como campo exato; codigo numerico encontrado encerra a busca
        for(Object obj : lista)
        {
          campo = ";" + obj.toString().trim().toUpperCase(Const.LBR);
          if(campo.indexOf(";" + keyword + ";", 0) > -1)
          {
            filtro.add(obj);
            
            if(Funcoes.ehNumero(keyword))
            {
              sair = true;
              break;
            }
          }
        }
        
        // Otherwise a substring match anywhere in the text is added after the exact-field matches,
        // each product once.
        if(!sair || (filtro.size() == 0))
        {
          for(Object obj : lista)
          {
            campo = obj.toString().trim().toUpperCase(Const.LBR);
            if(campo.indexOf(keyword, 0) > -1 && !filtro.contains(obj))
            {
              filtro.add(obj);
            }
          }
        }
      }
      return null;
    }
    
    /**
     * When a non-empty keyword matched nothing, the list stays empty from onPreExecute. The
     * keyword is stored in Sessao so the next opening of this screen shows it.
     */
    protected void onPostExecute(String result)
    {
      synchronized(searchLock)
      {
        if(filtro.size() > 0)
        {
          setAdapter(filtro);
        }
        else if(keyword.equals(""))
        {
          setAdapter(lista);
        }
        
        progressBar.setVisibility(View.INVISIBLE);
        Sessao.keywordProdutos = keyword;
      }
    }
  }
  
  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }
  
}
