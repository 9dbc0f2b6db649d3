package sys.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class UtilIP {

	private UtilIP() {
	}

	/**
	 * Primeiro endereco IP que nao e de loopback, IPv4 ou IPv6 conforme useIPv4 (o IPv6 sem o
	 * sufixo de zona "%..."); vazio quando nao ha rede.
	 */
	public static String getLocalIpAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						String ip = addr.getHostAddress();
						int zona = ip.indexOf('%');
						return zona < 0 ? ip : ip.substring(0, zona);
					}
				}
			}
		} catch (Exception e) {
			// sem interfaces de rede
		}
		return "";
	}
}
