/*
 * Startup screen. onCreate relaxes StrictMode and requests runtime permissions on API 23 and up;
 * initApp then runs from the permission callback, or directly on older versions. initApp starts
 * Processo, whose background work creates the app directories, reports the network state, loads
 * saved preferences into Sessao and checks whether the company and employee exist in the local
 * database. onPostExecute opens FrmConfiguracao when that check fails and FrmLogin otherwise, then
 * closes the splash. Each progress message goes to both the dialog and txtStatus.
 */
package sys.pedido.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.widget.TextView;

import java.lang.reflect.Method;

import model.business.empresa.Empresa;
import model.business.entidade.ViewEntidade;
import model.business.parametros.ParamDAV;
import model.business.parametros.ParamFinanceiro;
import model.business.parametros.ParamGeral;
import model.business.parametros.Parametros;
import model.business.usuario.Sessao;

import sys.Dispositivo;
import sys.offline.dao.EmpresaDB;
import sys.offline.dao.FuncionarioDB;
import sys.offline.dao.ParamDAVDB;
import sys.offline.dao.ParamFinanceiroDB;
import sys.offline.dao.ParamGeralDB;
import sys.pedido.view.config.FrmConfiguracao;
import sys.util.DroidUtil;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.ProgressDialogCustom;

@SuppressLint("NewApi")
public class FrmSplash extends Activity {

    private TextView txtStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_splash);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll allows disk and network work on the main thread, and the VM policy is
            // reset to a builder with no checks.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FuncoesAndroid.setContext(this);
        Sessao._initApp = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionsAll = 0;
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.BLUETOOTH
            };

            // Request code 0 is never checked, and onRequestPermissionsResult ignores
            // grantResults, so initApp runs whether permissions are granted or denied.
            requestPermissions(permissions, permissionsAll);
        } else {
            initApp();
        }

    }

    private void initApp() {
        initComponents();
        new Processo(this).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initApp starts a new Processo on every permission response this activity receives.
        initApp();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    private void initComponents() {
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtStatus.setText("Inicializando sistema...");
        // The terminal id is set on the UI thread before the background task starts.
        Sessao.setIdTerminal(DroidUtil.getDeviceId(FrmSplash.this));
    }

    /* Autenticação offline */
    private boolean validaAcessoOffline() {

        Empresa empresa;
        ViewEntidade funcionario = null;

        EmpresaDB empresaDB = new EmpresaDB(this);
        FuncionarioDB funcionarioDB = new FuncionarioDB(this);
        ParamGeralDB paramGeralDB = new ParamGeralDB(this);
        ParamFinanceiroDB paramFinanceiroDB = new ParamFinanceiroDB(this);
        ParamDAVDB paramDAVDB = new ParamDAVDB(this);

        try {

            // The lookup keys are the CNPJ and CPF that carregarInfoSistema put into Sessao, so it
            // must run first, as it does in Processo.
            empresa = empresaDB.buscar(Sessao.getCnpjEmpresa());
            funcionario = funcionarioDB.buscar(Sessao.getCpfUsuario());

            // Parameters are loaded only when the company is found, each one keyed by the company
            // id.
            if (empresa != null) {
                Parametros parametros = new Parametros();
                parametros.setParamGeral((ParamGeral) paramGeralDB.get(empresa.getId()));
                parametros.setParamFinanceiro((ParamFinanceiro) paramFinanceiroDB.get(empresa.getId()));
                parametros.setParamDAV((ParamDAV) paramDAVDB.get(empresa.getId()));
                Sessao.setParametros(parametros);
            }

            if (empresa != null) {
                Sessao.setEmpresa(empresa);
            }
            if (funcionario != null) {
                Sessao.setFuncionario(funcionario);
            }

        } finally {
            // All five database helpers are closed even if a lookup throws.
            empresaDB.close();
            funcionarioDB.close();
            paramGeralDB.close();
            paramFinanceiroDB.close();
            paramDAVDB.close();
        }

        // Access needs both records. For example, if the company is found but the employee is
        // missing, the result is false, yet Sessao already holds the company and its parameters.
        boolean result = (((empresa != null) && (funcionario != null)));

        if (result) {
            Sessao.setEmpresa(empresa);
            Sessao.setFuncionario(funcionario);

        }

        return result;

    }

    public void validarDiretorios() {
        // mkdir creates only the last path element and its result is ignored, so a directory whose
        // parent is missing stays absent.
        if (!G.DIR_APP.exists())
            G.DIR_APP.mkdir();

        if (!G.DIR_TEMP.exists())
            G.DIR_TEMP.mkdir();

        if (!G.DIR_UPDATE.exists())
            G.DIR_UPDATE.mkdir();

        if (!G.DIR_DOC.exists())
            G.DIR_DOC.mkdir();

        if (!G.DIR_PEDIDOS.exists())
            G.DIR_PEDIDOS.mkdir();

        if (!G.DIR_BACKUP.exists())
            G.DIR_BACKUP.mkdir();
    }

    public void carregarInfoSistema() {
        // A null default means a missing key leaves null in Sessao.
        Sessao.setCnpjEmpresa(Dispositivo.getPrefs("KEY_CNPJ_EMPRESA", null));
        Sessao.setCpfUsuario(Dispositivo.getPrefs("KEY_CPF_USUARIO", null));
        Sessao.setServidor(Dispositivo.getPrefs("KEY_SERVIDOR", null));
        Sessao.setPorta(Dispositivo.getPrefs("KEY_PORTA", null));
        Sessao.setUsuarioLogado(Dispositivo.getPrefs("KEY_USUARIO", null));
        Sessao.setSenhaUsuario(Dispositivo.getPrefs("KEY_SENHA", null));
        Sessao.setGravaAcesso(Dispositivo.getBoolPrefs("KEY_GRAVA_ACESSO"));

    }

    /**
     * Runs the startup checks off the UI thread; the Integer result is 1 when offline access is
     * available and 0 otherwise.
     */
    public class Processo extends AsyncTask<Integer, String, Integer> {

        private Context context = null;
        private ProgressDialogCustom progress = null;

        public Processo(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            setProgress();
        }

        public void setProgress() {
            progress = new ProgressDialogCustom(context);
            progress.setMessage("Aguarde!\nInicializando sistema...");
            // The dialog cannot be dismissed, so the user waits until onPostExecute navigates
            // away.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            synchronized (params) {

                publishProgress("Validando diretórios...");
                validarDiretorios();

                publishProgress("Validando conexões de rede...");
                // The network state is only reported and does not change the result.
                if (FuncoesAndroid.TemConexao(context) == false) {
                    publishProgress("Sem Conexao de Rede!");
                } else {
                    publishProgress("Conexão de Rede: OK!");
                }

                publishProgress("Lendo configurações iniciais...");
                carregarInfoSistema();

                publishProgress("Validando disponibilidade de acesso offline...");
                return ((validaAcessoOffline()) ? 1 : 0);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // 0 sends the user to configuration with flag "0", the same as the login screen's
            // config button.
            if (result == 0) {
                Intent intent = new Intent(context, FrmConfiguracao.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            } else {
                startActivity(new Intent(context, FrmLogin.class));
            }

            // The dialog is dismissed before finish so its window does not outlive the activity.
            progress.dismiss();
            finish();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread with the single message passed to publishProgress.
            progress.setMessage(values[0]);
            txtStatus.setText(values[0]);
        }

    }

}
