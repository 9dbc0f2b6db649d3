/*
 * Shows the payment types read by TipoPagtoDB in a list that filters as the user types, and
 * returns the chosen one to the caller. onCreate wires the views and starts executaConsulta, whose
 * worker thread posts to two main-thread handlers: the first shows a progress dialog, the second
 * dismisses it and binds lista to the list. Each text change cancels an unfinished search and
 * starts a SearchListTask, which scans lista for the upper-cased keyword and rebinds the list with
 * the matches. Tapping a row asks for confirmation and then finishes with the row's id in the "id"
 * extra, and speech input can fill the search box.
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

import sys.adapter.TipoPagtoAdapter;
import sys.offline.dao.TipoPagtoDB;
import sys.pedido.view.R;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

@SuppressLint("HandlerLeak")
public class FrmConsTipoPagto extends Activity implements TextWatcher {

    private EditText searchBox;
    private String searchString;
    private TextView txtTitle = null;
    private TextView txtColunas = null;
    private ListView listview = null;
    private ProgressDialogCustom progressDialog = null;
    private ProgressBar progressBar = null;
    private Object searchLock = new Object();
    /**
     * The latest search started; afterTextChanged cancels it while it is still pending or running,
     * before starting the next one.
     */
    private SearchListTask curSearchTask = null;
    /**
     * Every loaded row; each search builds its own filtered list from it, so this list is never
     * changed by a search.
     */
    private ArrayList<Object> lista = null;
    /**
     * Set on each tap and read by the "Sim" button; it stays "0" until a row is tapped.
     */
    private String resultId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_consulta_sp);

        FuncoesAndroid.setContext(this);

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

    private void executaConsulta() {
        @SuppressLint("HandlerLeak")
        Handler dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog = new ProgressDialogCustom(FrmConsTipoPagto.this);
                progressDialog.setTitle("Consultando Tipos de Pagamento");
                progressDialog.setMessage("Aguarde...");
                progressDialog.show();
            }
        };

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();

                TipoPagtoAdapter adapter = new TipoPagtoAdapter(FrmConsTipoPagto.this,
                        R.layout.row, lista);
                listview.setAdapter(adapter);
            }
        };

        Thread checkUpdate = new Thread() {
            @Override
            public void run() {
                dialogHandler.sendEmptyMessage(0);
                try {
                    // If the read fails, lista keeps the empty list from initComponents and a
                    // toast is posted; handler still runs afterwards, so the dialog closes and an
                    // empty list is bound.
                    lista = new TipoPagtoDB(FrmConsTipoPagto.this).getLista();
                } catch (final Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FrmConsTipoPagto.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                handler.sendEmptyMessage(0);
            }
        };
        checkUpdate.start();
    }

    private void initComponents() {
        GApi.setBtFala(this, (ImageButton) findViewById(R.id.btnFala));

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Consulta Tipo.Pagto");

        txtColunas = (TextView) findViewById(R.id.txtColunas);
        txtColunas.setText("Cod. | Descrição");

        lista = new ArrayList<Object>();

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v,
                                    int position, long id) {
                // The id sent back is the tapped item's hashCode(), formatted by
                // Funcoes.getFmtValue as an integer value.
                resultId = Funcoes.getFmtValue(Tipo.INTEIRO, listview.getItemAtPosition(position).hashCode());

                AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsTipoPagto.this);
                msg.setMessage("Selecionar este registro?");
                msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            Intent data = new Intent();
                            data.putExtra("id", resultId);
                            // setResult comes before finish so the caller's onActivityResult
                            // receives RESULT_OK together with the "id" extra.
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(FrmConsTipoPagto.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // "Nao" only closes the dialog, so the screen stays open and another row can be
                // tapped.
                msg.setNegativeButton("Nao", null);
                msg.show();
            }
        });

        searchBox = (EditText) findViewById(R.id.edtValue);
        searchBox.addTextChangedListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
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
            filtro.clear();
            String keyword = params[0];

            if (inSearchMode) {
                // Substring match on the upper-cased toString(). For example, " cart " becomes
                // "CART" and matches an item whose text holds "Cartão" (upper-cased "CARTÃO"). An
                // empty box gives "", which indexOf finds at 0, so every item matches and the full
                // list returns.
                for (Object item : lista) {
                    String campo = String.valueOf(item.toString()).toUpperCase(Const.LBR);
                    if (campo.indexOf(keyword) > -1) {
                        filtro.add(item);
                    }
                }
                return null;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask skips onPostExecute for a task cancelled in afterTextChanged, so only the
            // last search replaces the adapter and hides the progress bar.
            synchronized (searchLock) {
                TipoPagtoAdapter adapter = new TipoPagtoAdapter(FrmConsTipoPagto.this,
                        R.layout.row, filtro);
                listview.setAdapter(adapter);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // The keyword is trimmed and upper-cased with Const.LBR, the same locale applied to each
        // item, so the match ignores case.
        searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);

        if (curSearchTask != null
                && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    public void retornar(View v) {
        finish();
    }

    public void pesquisar(View v) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999: result of the speech input started by the speak button
        if (resultCode == Activity.RESULT_OK && requestCode == GApi.ID_FALA) {
            final String[] itens = GApi.getResultFala(data);
            G.msgLista(this, itens, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the text fires afterTextChanged, so the chosen phrase is searched at
                    // once.
                    searchBox.setText(itens[which]);
                    openOptionsMenu();
                }
            });
        }
    }

}
