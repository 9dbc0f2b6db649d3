/*
 * Opens FrmMapa and FrmLog straight from an Intent. The map shows the address extra and loads a
 * URL with it as a red marker, and Retornar or a missing address finishes it. The log screen shows
 * its title and closes on Fechar.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sys.pedido.view.map.FrmMapa;

@RunWith(RobolectricTestRunner.class)
public class TelasPorIntentTest {

	@Test
	public void mapaDoEnderecoELog() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FrmMapa.class);
		// The Intent is copied, so i keeps no extra for the later check that a map without
		// "endereco" finishes at once.
		Activity mapa = App.abrir(new Intent(i).putExtra("endereco", "PRACA DA SE, 10 - São Paulo/SP"));
		assertTrue(App.texto(mapa).startsWith("PRACA DA SE, 10 - São Paulo/SP"));
		assertTrue(shadowOf((WebView) mapa.findViewById(R.id.wbMapa)).getLastLoadedUrl()
				.contains("markers=size:mid%7Ccolor:red%7C" + Uri.encode("PRACA DA SE, 10 - São Paulo/SP") + "&"));
		App.clicar(mapa, "Retornar");
		assertTrue(mapa.isFinishing());
		assertTrue(App.abrir(i).isFinishing());

		Activity log = App.abrir(new Intent(RuntimeEnvironment.getApplication(), FrmLog.class));
		// App.texto joins a screen's texts with " | "; the first part must be the title.
		assertEquals("Log do Sistema", App.texto(log).split(" \\| ")[0]);
		App.clicar(log, "Fechar");
		assertTrue(log.isFinishing());
	}
}
