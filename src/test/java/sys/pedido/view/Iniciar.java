package sys.pedido.view;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.websync.WebSyncServer;

/**
 * The start command (mvn -B -o -q test -Dtest=Iniciar): the stand-ins, then the launcher on a fresh
 * install: FrmConfiguracao filled and saved with the first sync, restart, FrmLogin, FrmMenuPrincipal,
 * FrmSync full load; each screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

	@Test
	public void iniciar() throws Exception {
		try {
			Activity menu = App.logar();
			System.out.println("== " + menu.getClass().getSimpleName() + ": " + App.texto(menu));
		} finally {
			WebSyncServer.stop();
		}
	}
}
