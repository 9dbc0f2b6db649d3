/*
 * Tests the GPS address screen in two cases. In one, a simulated fix is reverse-geocoded into an
 * address that the client form takes over. In the other, the screen asks for location settings
 * when the GPS provider is off. The Geocoder shadow answers each lookup with the enderecos list
 * and records whether the lookup ran on the main thread. limpar resets GPSFacade.gps, the session
 * location and that list before each test, since all three are static.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import model.business.usuario.Sessao;
import stubs.websync.WebSyncServer;
import sys.gps.GPSActivity;
import sys.gps.GPSFacade;
import sys.pedido.view.cliente.FrmCadCliente;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.GeocoderDoTeste.class)
public class GpsTest {

	/** The device's geocoder: a new Geocoder answers with these addresses. */
	@Implements(Geocoder.class)
	public static class GeocoderDoTeste {
		/**
		 * Returned as is by every lookup; limpar empties it before each test.
		 */
		static List<Address> enderecos = new ArrayList<Address>();
		/**
		 * Overwritten on each lookup, so it reflects the latest call only.
		 */
		static boolean naThreadPrincipal;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// Recorded so the test can assert the lookup runs off the main thread.
			naThreadPrincipal = Looper.getMainLooper().isCurrentThread();
			return enderecos;
		}
	}

	LocationManager gps;

	@Before
	public void limpar() {
		// Clears the static GPSFacade.gps so nothing from an earlier test is reused.
		GPSFacade.gps = null;
		Sessao.setLocalizacao(null);
		GeocoderDoTeste.enderecos.clear();
		// The shadow of this service is used to simulate fixes and to switch the provider off.
		gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@After
	public void parar() {
		WebSyncServer.stop();
	}

	@Test
	public void enderecoDoGpsNoCadastroDeCliente() throws Exception {
		Address a = new Address(new Locale("pt", "BR"));
		a.setPostalCode("01001-000");
		a.setThoroughfare("Praça da Sé");
		a.setSubLocality("Sé");
		a.setLocality("São Paulo");
		a.setAdminArea("São Paulo");
		a.setCountryCode("BR");
		a.setCountryName("Brasil");
		// The one address every lookup in this test returns.
		GeocoderDoTeste.enderecos.add(a);
		Activity cad = CadClienteTest.novo(App.logar());
		App.aba(cad, 1);
		App.clicar(cad, "GPS");
		// The GPS button starts the screen for a result; App.abrir launches it from that recorded
		// intent.
		Intent pedido = shadowOf(cad).getNextStartedActivityForResult().intent;
		Activity tela = App.abrir(pedido);
		App.clicar(tela, "Usar Endereço");
		// Before any fix arrives, "Usar Endereço" leaves the screen open.
		assertFalse(tela.isFinishing());
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(-23.5503);
		l.setLongitude(-46.6339);
		l.setTime(System.currentTimeMillis());
		// The fix is delivered through the shadow LocationManager; the screen then geocodes it and
		// shows the address.
		shadowOf(gps).simulateLocation(l);
		App.esperar(() -> App.texto(tela).contains("01001-000"));
		// The lookup ran off the main thread.
		assertFalse(GeocoderDoTeste.naThreadPrincipal);
		assertTrue(App.texto(tela).contains("Brasil/BR | Município/UF | Sao Paulo/SP | Bairro | Sé | Logradouro | Praça da Sé"));
		App.clicar(tela, "Ver no Mapa");
		// The map link ends with the fix's latitude and longitude.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith("q=-23.5503,-46.6339"));
		App.clicar(tela, "Usar Endereço");
		// The screen's result is handed back to the form by hand, as in ConfiguracaoTest.
		shadowOf(cad).receiveResult(pedido, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
		assertEquals("01001-000", FrmCadCliente.edtCep.getText().toString());
		assertEquals("Praça da Sé", FrmCadCliente.edtEndereco.getText().toString());
		assertEquals("Sé", FrmCadCliente.edtBairro.getText().toString());
		// The form maps the address to local municipality code 1 and shows it accented, with the
		// UF.
		assertEquals("1", FrmCadCliente.edtCodMunicipio.getText().toString());
		assertEquals("São Paulo - SP", FrmCadCliente.edtMunicipio.getText().toString());
	}

	@Test
	public void gpsDesligadoPedeConfiguracao() {
		// With the provider off, opening the screen goes straight to the prompt.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity tela = App.abrir(new Intent(RuntimeEnvironment.getApplication(), GPSActivity.class));
		assertTrue(App.mensagem(App.dialogo()).contains("Seu GPS esta desabilitado"));
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// The positive answer opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tela).getNextStartedActivity().getAction());
	}
}
