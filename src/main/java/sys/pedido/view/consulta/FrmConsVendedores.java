/*
 * Loads sales representatives from a web service and shows them in a list that filters as the user
 * types, then returns the chosen one's CPF/CNPJ to the caller. onCreate sets up the views and
 * starts executaConsulta. Its worker thread fetches and parses the JSON into a private list, while
 * main-thread handlers show and later dismiss a progress dialog, publish that list as lista and
 * bind it. Each text change cancels an unfinished search and starts a SearchListTask, which
 * matches the upper-cased keyword against each item's text. Tapping a row asks for confirmation
 * before finishing with the "id" extra.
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

import model.business.entidade.ViewEntidade;

import sys.adapter.VendedorAdapter;
import sys.json.JsonUtil;
import sys.pedido.view.R;
import sys.util.Const;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;

@SuppressLint("HandlerLeak")
public class FrmConsVendedores extends Activity implements TextWatcher {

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
     * Replaced whole by handler once loading ends. Until then it is the empty list from
     * initComponents, so a search run earlier finds nothing until handler reruns it.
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
        // The worker fills carga, and handler hands it to lista on the main thread, so a search
        // started meanwhile never reads a list still being filled.
        final ArrayList<Object> carga = new ArrayList<Object>();
        @SuppressLint("HandlerLeak")
        Handler dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog = new ProgressDialogCustom(FrmConsVendedores.this);
                progressDialog.setTitle("Consultando Vendedores");
                progressDialog.setMessage("Aguarde...");
                progressDialog.show();
            }
        };

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                lista = carga;
                VendedorAdapter adapter = new VendedorAdapter(FrmConsVendedores.this,
                        R.layout.row_vendedor, lista);
                listview.setAdapter(adapter);
                // A keyword typed while loading is applied to the loaded list.
                if (searchString != null) {
                    // afterTextChanged ignores its argument and rereads searchBox, so null is
                    // accepted here. searchString stays null only if no text was ever entered; a
                    // box that was emptied gives "" and rebinds the full list.
                    afterTextChanged(null);
                }
            }
        };

        Thread checkUpdate = new Thread() {
            @Override
            public void run() {
                dialogHandler.sendEmptyMessage(0);
                try {
                    // result[0] holds the HTTP status as text and result[1] the body, as they are
                    // read below. The path is appended to the base URL returned by
                    // JsonUtil.getUrlWSDL().
                    String[] result = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "entidade/buscarRepresentantes");

                    // Any status other than "200" leaves carga empty and shows no message.
                    if (result[0].equals("200")) {
                        JsonArray array = JsonUtil.getJsonArray(result[1]);

                        for (int i = 0; i < array.size(); i++) {
                            // Each array element becomes a ViewEntidade through the shared Gson. A
                            // failure partway through leaves the elements already added in carga,
                            // and handler still shows them.
                            carga.add(JsonUtil.getGson().fromJson(array.get(i), ViewEntidade.class));
                        }
                    }
                } catch (final Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FrmConsVendedores.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Sent after both success and failure, so the dialog always closes and carga is
                // always published.
                handler.sendEmptyMessage(0);
            }
        };
        checkUpdate.start();
    }

    private void initComponents() {
        GApi.setBtFala(this, (ImageButton) findViewById(R.id.btnFala));

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Consulta de Vendedores");

        txtColunas = (TextView) findViewById(R.id.txtColunas);
        txtColunas.setText("Cod. | Nome | CPF");

        lista = new ArrayList<Object>();

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v,
                                    int position, long id) {
                ViewEntidade value = (ViewEntidade) listview.getItemAtPosition(position);
                // The id sent back is the CPF/CNPJ, not the code shown in the first column.
                resultId = value.getCpfCnpj();

                AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsVendedores.this);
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
                            Toast.makeText(FrmConsVendedores.this, e.getMessage(), Toast.LENGTH_SHORT).show();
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
                // Substring match on the upper-cased toString(). For example, typing " 123 "
                // searches for "123" and keeps every item whose text contains those digits. An
                // empty keyword is found at index 0 of any text, so every item matches.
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
                VendedorAdapter adapter = new VendedorAdapter(FrmConsVendedores.this,
                        R.layout.row_vendedor, filtro);
                listview.setAdapter(adapter);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Trimmed and upper-cased with Const.LBR, the same locale applied to each item, so the
        // match ignores case.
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
