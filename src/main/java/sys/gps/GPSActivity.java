/*
 * Shows the device's current position and address, and can return that address to the calling
 * activity. On create it reuses the location held in Sessao; otherwise it starts capture through
 * the shared GPSFacade and runs ProcessoGPS. ProcessoGPS shows a progress dialog and polls the
 * facade for a fix for up to about eleven seconds. It then calls getLocalizacao, which
 * reverse-geocodes the newest fix, stores it in Sessao and refreshes the screen. The View-taking
 * handlers capture again, open the fix in a map, return the address fields or simply close, and
 * onDestroy stops the capture.
 */
package sys.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.sql.Date;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import model.business.localizacao.Estado;
import model.business.localizacao.Localizacao;
import model.business.municipio.Municipio;
import model.business.pais.Pais;
import model.business.usuario.Sessao;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.G;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;
import sys.util.texto.Texto;

public class GPSActivity extends Activity
{
        /**
         * Current position being shown. It is null until it is taken from Sessao or built from a
         * fix, and each getLocalizacao call that finds a fix replaces it.
         */
        private Localizacao localizacao    = null;
        
        private TextView txtLatitude      = null;
        private TextView txtLongitude     = null;
        private TextView txtAltitude      = null;
        
        private TextView txtPaisUF        = null;
        private TextView txtMunicipioUF   = null;
        private TextView txtBairro        = null;
        private TextView txtLogradouro    = null;
        private TextView txtCEP           = null;
        
        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) 
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.frm_gps);
                
                
                // Must run before setDisplayLocalizacao, which writes into these TextView fields.
                initComponents();

                //Inicia o processo de captura de coordenadas
                if (Sessao.getLocalizacao() == null)
                        startGPS();
                else
                {
                	// A location already in the session is displayed at once, and no capture is
                	// started.
                	localizacao = Sessao.getLocalizacao();
                	setDisplayLocalizacao();
                }
        }
        
        public void setDisplayLocalizacao()
        {
                // Expects a Localizacao whose Municipio and that Municipio's Pais are set. The
                // instances built in getLocalizacao have both before this is posted.
                if (localizacao != null){
                        
                        txtLatitude.setText(Funcoes.getFmtValue(Tipo.NUMERICO, localizacao.getLat()));
                        txtLongitude.setText(Funcoes.getFmtValue(Tipo.NUMERICO, localizacao.getLng()));
                        txtAltitude.setText(Funcoes.getFmtValue(Tipo.NUMERICO, localizacao.getAlt()));
                        
                        // Country and municipality are each shown as a name/abbreviation pair
                        // built by string concatenation.
                        txtPaisUF.setText(localizacao.getMunicipio().getPais().getNome()+"/"+localizacao.getMunicipio().getPais().getSigla());
                        txtMunicipioUF.setText(localizacao.getMunicipio().getNome()+"/"+localizacao.getMunicipio().getUf());
                        txtBairro.setText(localizacao.getBairro());
                        txtLogradouro.setText((localizacao.getLogradouro()));
                        txtCEP.setText(localizacao.getCep());
                }
        }
        
        /**
         * Captura as coordenadas atuais para determinar a localização atual.
         */
        private void startGPS()
        {
        	// The first call creates the shared facade with this activity as its context; later
        	// calls return the same instance.
        	GPSFacade gps = GPSFacade.getInstance(this);
                
                if (gps.isGPSEnable())
                {
                        
                        // Updates are requested only while capture is off, so repeated atualizar
                        // taps don't register the listener again.
                        if (!gps.isCapturingGPSStarted()){
                                gps.startCaptureLocation();
                        }
                        
                        // A new task is created each time because an AsyncTask instance can be
                        // executed only once.
                        new ProcessoGPS(this).execute();
                }
                else
                {
                        // With the GPS provider off, neither capture nor the task starts; only the
                        // settings prompt appears.
                        buildAlertMessageNoGps();
                }
        }
        
        /**
         * Inicializa os componentes da tela.
         */
        private void initComponents()
        {
                txtLatitude      = (TextView)findViewById(R.id.txtLatitude);
                txtLongitude     = (TextView)findViewById(R.id.txtLongitude);
                txtAltitude      = (TextView)findViewById(R.id.txtAltitude);
                
                txtPaisUF        = (TextView)findViewById(R.id.txtPaisUF);
                txtMunicipioUF   = (TextView)findViewById(R.id.txtMunicipioUF);
                txtBairro        = (TextView)findViewById(R.id.txtBairro);
                txtLogradouro    = (TextView)findViewById(R.id.txtLogradouro);
                txtCEP           = (TextView)findViewById(R.id.txtCEP);
        }
        
        /**
         * Builds a Localizacao from the newest fix. Without a fix nothing changes. The session and
         * the screen are updated only when the geocoder returns at least one address. Runs on the
         * task's worker thread, as geocoding may use the network; the screen is updated on the UI
         * thread.
         */
        public void getLocalizacao()
        {
                
                Location location = GPSFacade.gps.getLastLocation();
                if (location != null){
                	
                	// The field is replaced before geocoding. If the geocoder throws or finds
                	// nothing, it holds coordinates without a Municipio.
                	localizacao = new Localizacao();
                	
                	localizacao.setLng(location.getLongitude());
                	localizacao.setLat(location.getLatitude());
                	localizacao.setAlt(location.getAltitude());
                	
                	localizacao.setAccurancy(location.getAccuracy());
                	localizacao.setTime(location.getTime());
                	
                	//Procura a localização a partir da Latitude e Longitude
                	Geocoder geocoder = new Geocoder(this);
                    try 
                    {
                    	//Usa o primeiro endereço relacionado a latitude e longitude
	                	    List<Address> addresses = geocoder.getFromLocation(localizacao.getLat(), localizacao.getLng(), 1);
	                	    if (addresses.size() > 0)
	                	    {
	                	    	Address address = addresses.get(0);
	                	    	
	                	    	localizacao.setCep(address.getPostalCode());
	                	    	localizacao.setLogradouro(address.getThoroughfare());
	                	    	localizacao.setBairro(address.getSubLocality());
	                	    	
	                	    	Municipio municipio = new Municipio();
	                	    	
	                	    	// Uses the sub-admin area when the address has no locality, and
	                	    	// the name is passed through Texto.trocarCaracteresAcentuados.
	                	    	municipio.setNome(Texto.trocarCaracteresAcentuados(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea()));
	                	    	// The UF comes from Estado.getUF applied to the address's admin
	                	    	// area.
	                	    	municipio.setUf(Estado.getUF(address.getAdminArea()));
	                	    	
	                	    	Pais pais = new Pais();
	                	    	pais.setSigla(address.getCountryCode());
	                	    	pais.setNome(address.getCountryName());
	                	    	
	                	    	municipio.setPais(pais);
	                	    	
	                	    	localizacao.setMunicipio(municipio);
	                	    	
	            	    		// Stored in the session only after the address is complete, so a
	            	    		// later onCreate can show it without GPS.
	            	    		Sessao.setLocalizacao(localizacao);
	            	    		
	                	    	// Views may be touched only on the UI thread, so the refresh is
	                	    	// posted there.
	                	    	runOnUiThread(new Runnable() { public void run() { setDisplayLocalizacao(); } });
	        	        }
	                    	
				    } 
                    catch (Exception e) 
                    {
						// Copied into a final local so the Runnable can capture it; the error
						// dialog is also posted to the UI thread.
						final String erro = e.getMessage();
						runOnUiThread(new Runnable() { public void run() { G.msgErro(GPSActivity.this, erro); } });
				    }  
                }
        }
        
        /**
         * Verifica as coordenadas atuais.
         * 
         * @param view
         */
        public void eventCheckLocation(View view)
        {
                // Reads the static GPSFacade.gps directly, so it relies on getInstance having run
                // earlier. Without a fix the tap does nothing.
                Location location = GPSFacade.gps.getLastLocation();
                if (location != null){
                        String loca = getLocationInString(location);
                        Log.i("INFO", loca);
                        showInMap(location);
                }
        }
        
        private void showInMap(Location location)
        {
                // For example, latitude -23.5 and longitude -46.6 give q=-23.5,-46.6. The URL is
                // opened with ACTION_VIEW by whichever app handles it.
                String url = "http://maps.google.com/maps?z=18&q=" + location.getLatitude() + "," + location.getLongitude();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
        }
        
        private String getLocationInString(Location location)
        {
                float accuracy = location.getAccuracy();
                String provider = location.getProvider();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double altitude = location.getAltitude();
                Date date = new Date(location.getTime());
                
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                
                // Hour, minute and second use the default time zone and are not zero-padded, so
                // 9:05:03 prints as 9:5:3.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);

                // Uses the default locale's short date format.
                String dateSt = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
                
                
                // Accuracy comes first with no label, T: precedes the altitude and A: the date,
                // and the text ends with a newline.
                return accuracy+" P: "+provider+ " La: "+latitude+" Lo: "+longitude+
                                " T: "+altitude+" A: "+dateSt+" - "+hour+":"+minute+":"+second+"\n";
        }
        
        @Override
        protected void onDestroy() 
        {
                try{
                        // Any exception here is ignored, including the case where no facade was
                        // ever created, so super.onDestroy always runs.
                        if (GPSFacade.gps.isCapturingGPSStarted()){
                                GPSFacade.gps.stopCaptureLocation();
                        }
                }catch (Exception e) {}
                
                super.onDestroy();
        }
        
        private void buildAlertMessageNoGps() 
        {
        	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	
        	// Not cancelable, so the back key does not dismiss it and the user must pick an
        	// answer.
        	builder.setMessage("Seu GPS esta desabilitado, deseja habilita-lo?")
        	
        	.setCancelable(false)
        	
        	.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        	{
        		public void onClick(DialogInterface dialog, int id) 
              {
                    // Opens the system location settings. Coming back does not restart capture by
                    // itself; atualizar must call startGPS again.
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));              
              }
        		
        	})
        	
        	.setNegativeButton("No", new DialogInterface.OnClickListener() 
        	{
        		public void onClick(DialogInterface dialog, int id) 
        		{
        			dialog.cancel();
        		}
        		
        	});
        	
        	final AlertDialog alert = builder.create();
        	
        	alert.show();
        }

        public void setLocalizacao(View v)
        {
        	// Before a fix with an address (none yet, or none geocoded) the tap does nothing.
        	if (localizacao == null || localizacao.getMunicipio() == null) return;
        	Intent data = new Intent();
        	// The extra keys are the contract with the calling activity.
        	data.putExtra("uf", localizacao.getMunicipio().getUf());
        	data.putExtra("municipio",localizacao.getMunicipio().getNome());
        	data.putExtra("cep", localizacao.getCep());
        	data.putExtra("logradouro", localizacao.getLogradouro());
        	data.putExtra("bairro", localizacao.getBairro());
        	
        	// RESULT_OK carries these extras back. retornar finishes without setting a result, so
        	// in that case the caller receives RESULT_CANCELED.
        	setResult(RESULT_OK, data);
	    	finish();
        }
        
        public void atualizar(View v)
        {
        	
        	// Ignores the session location and captures anew. The facade keeps earlier fixes, so
        	// an older one may be found at once.
        	startGPS();
        }
        
        public void retornar(View v)
        {
        	finish();
        }
        
        
         /**
         * Classe responsável em aguardar a captura de uma localização pelo GPS
         * e exibir o endereço correspondente.
         */
        protected class ProcessoGPS extends AsyncTask<Integer, String, Integer> 
    	{
    		/**
    		 * The activity, used as the progress dialog's context.
    		 */
    		private Context context = null;
    		private ProgressDialogCustom progress = null;
    		
    		public ProcessoGPS(Context context)
    		{
    			this.context = context;
    		}
    		
    		@Override
    		protected void onPreExecute()
    		{
    			// onPreExecute runs on the UI thread before doInBackground, so the dialog is
    			// visible during the wait.
    			setProgress();
    		}
    	    	    	
    		/**
    		 * Responsável em definir o Progress dialog.
    		 */
    		public void setProgress()
    		{
    			
    			progress = new ProgressDialogCustom(this.context);
    			progress.setMessage("Aguarde!\nDetectando a localização por GPS..." );
    			
    			progress.show();
    			
    		}
    		
    		@Override
    		protected Integer doInBackground(Integer... params)
    		{
    		
			    		synchronized (params) 
			    		{
			    			int count = 0;
			    			
								try {
									// The task sleeps one second first, then makes up to ten
									// checks, each followed by a one-second sleep while count goes
									// from 1 to 10. With no fix the wait is about eleven seconds;
									// a fix seen at the first check ends it after about one
									// second.
									Thread.sleep(1000);
								
									do
									{		
										if (GPSFacade.gps.getLastLocation() != null)
										{
											break;
										}
										
									Thread.sleep(1000);	
									}while(++count != 10);
								} catch (Exception e) 
								{
									
									// An interruption or other failure ends the wait early, and
									// its message replaces the dialog text through
									// onProgressUpdate.
									super.publishProgress(e.getMessage());
									
								}
				    		}
    			
	    		
    			// Called even when no fix arrived, in which case getLocalizacao does nothing.
    			getLocalizacao();
    		return null;		
    		}
    		
    		@Override
    		protected void onPostExecute(Integer result)
    		{
    		
    			// Runs on the UI thread once the wait and getLocalizacao are over.
    			progress.dismiss();
    		}
    		
    		@Override
    		protected void onProgressUpdate(String... values)
    		{
    			// Runs on the UI thread with the string published from doInBackground.
    			progress.setMessage(values[0]);
    			
    		}
    		
    	}
        
}
