package sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.websync.WebSyncServer;
import sys.json.JsonUtil;
import sys.pedido.view.App;

@RunWith(RobolectricTestRunner.class)
public class DispositivoTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	@Test
	public void preferenciasEVisibilidade() {
		Dispositivo.setPrefs("T4_TEXTO", "abc");
		Dispositivo.setPrefs("T4_INT", 7);
		Dispositivo.setPrefs("T4_BOOL", true);
		assertEquals("abc", Dispositivo.getPrefs("T4_TEXTO"));
		// Missing keys fall back to the default given, or to 0 and false for the int and boolean
		// getters.
		assertEquals("x", Dispositivo.getPrefs("T4_NADA", "x"));
		assertEquals(7, Dispositivo.getIntPrefs("T4_INT"));
		assertEquals(0, Dispositivo.getIntPrefs("T4_NADA"));
		assertTrue(Dispositivo.getBoolPrefs("T4_BOOL"));
		assertFalse(Dispositivo.getBoolPrefs("T4_NADA"));
		Dispositivo.activityPaused();
		assertFalse(Dispositivo.isActivityVisible());
		Dispositivo.activityResumed();
		assertTrue(Dispositivo.isActivityVisible());
	}

	@Test
	public void notificar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		App.servidores();
		assertTrue(JsonUtil.setServer(app, "127.0.0.1", "", "" + App.porta));
		Dispositivo.notificar("Sincronização", "Pedidos enviados");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Sincronização", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Pedidos enviados", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("REDE: OK!", n.extras.getString(Notification.EXTRA_INFO_TEXT));
		assertEquals("10001", n.getChannelId());
		WebSyncServer.stop();
		JsonUtil.validarServer();
		Dispositivo.notificar("Servidor", "Sem resposta");
		n = shadowOf(nm).getNotification(0);
		// The second notification replaces the first under id 0 instead of adding one, and keeps
		// the same channel.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Sem resposta", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("SEM REDE!", n.extras.getString(Notification.EXTRA_INFO_TEXT));
		assertEquals("10001", n.getChannelId());
	}
}
