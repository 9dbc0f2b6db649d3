/*
 * Sends text to a paired Bluetooth printer: print checks that an adapter exists and is enabled,
 * getImpressora picks the device, and the text goes out as Const.DEFAULT_CHARSET bytes over a
 * socket that is opened and closed on each call.
 */
package sys.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Impressora Bluetooth pareada: o texto vai por um socket RFCOMM do perfil serial (SPP).
 */
public class BluetoothPrinter {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Context context;

	public BluetoothPrinter(Context context) {
		this.context = context;
	}

	public void print(String texto) throws Exception {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		if (adapter == null) throw new Exception("Bluetooth não disponível neste dispositivo!");
		if (!adapter.isEnabled()) throw new Exception("Bluetooth desligado!");

		BluetoothSocket socket = getImpressora(adapter).createRfcommSocketToServiceRecord(SPP_UUID);
		// Discovery is cancelled before connect, since a running scan slows or breaks RFCOMM
		// connections.
		adapter.cancelDiscovery();
		try {
			socket.connect();
			OutputStream out = socket.getOutputStream();
			out.write(texto.getBytes(Const.DEFAULT_CHARSET));
			out.flush();
		} finally {
			// Runs even when connect or write throws, so a failed print leaves no socket open.
			socket.close();
		}
	}

	/** O aparelho pareado da classe de impressao; sem ele, o primeiro pareado. */
	private BluetoothDevice getImpressora(BluetoothAdapter adapter) throws Exception {
		BluetoothDevice primeiro = null;
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			BluetoothClass classe = device.getBluetoothClass();
			// An imaging-class device is returned at once; otherwise the first bonded device seen
			// is used, which with several devices depends on the set's iteration order.
			if (classe != null && classe.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) return device;
			if (primeiro == null) primeiro = device;
		}
		if (primeiro == null) throw new Exception("Nenhuma impressora Bluetooth pareada!");
		return primeiro;
	}
}
