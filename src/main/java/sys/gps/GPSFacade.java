/*
 * Collects location fixes from the network and GPS providers into an in-memory list and hands out
 * the newest one. A single instance, created by getInstance and held in the public static gps
 * field, registers itself as the listener in startCaptureLocation. onLocationChanged appends each
 * fix, getLastLocation sorts by time, and stopCaptureLocation unregisters.
 */
package sys.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GPSFacade implements LocationListener 
{
	/**
	 * Tempo de um minuto em milissegundos.
	 */
	private static final long MINUTE = 60*1000;
	
	/**
	 * Intervalo mínimo entre as capturas da localização.
	 * A captura acontecerá a cada 2 minutos.
	 */
	private static final long INTERVAL_CAPTURE_IN_MILIS = 2 * MINUTE;
	
	/**
	 * Distancia de modificação em metros
	 * 0 = sem limite
	 */
	private static final long INTERVAL_PHYSICAL_SPACE_IN_METERS = 0;
	
	/**
	 * Taken from the context of the first getInstance call; contexts passed to later calls are
	 * ignored.
	 */
	private LocationManager locationManager = null;
	/**
	 * Nothing in this class removes fixes, so fixes from earlier capture sessions remain
	 * candidates for getLastLocation.
	 */
	private List<Location> listLocation = new ArrayList<Location>(); 
	
	public static GPSFacade gps = null;
	private boolean capturingGPSStarted = false;
	
	/**
	 * Construtor
	 * 
	 * @param context
	 */
	private GPSFacade(Context context) {
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Recupera instância do GPS.
	 * 
	 * @param context
	 * @return
	 */
	public static GPSFacade getInstance(Context context) {
		if (gps == null) {
			gps = new GPSFacade(context);
		}
		
		return gps;
	}
	
	public boolean isGPSEnable() {
		// Only the GPS provider is checked, although network updates are also requested.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public void startCaptureLocation() {
		this.capturingGPSStarted = true;
		
		// Both providers use a 120000 ms minimum interval and a 0 m minimum distance.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, INTERVAL_CAPTURE_IN_MILIS, INTERVAL_PHYSICAL_SPACE_IN_METERS, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_CAPTURE_IN_MILIS, INTERVAL_PHYSICAL_SPACE_IN_METERS, this);
	}
	
	public void stopCaptureLocation() {
		this.capturingGPSStarted = false;
		// Unregisters this listener from both providers at once; the collected list is kept.
		locationManager.removeUpdates(this);
	}
	
	public List<Location> getListLocation() {
		return this.listLocation;
	}
	
	public boolean isCapturingGPSStarted() {
		return this.capturingGPSStarted;
	}
	
	public Location getLastLocation()
	{
		Location location = null;
		
		if (listLocation.isEmpty() == false) 
		{
			Comparator<Location> comparator = new Comparator<Location>() {

				@Override

				public int compare(Location one, Location other) {
					Date dataUm = new Date(one.getTime());
					Date dataDois = new Date(other.getTime());

					return dataUm.compareTo(dataDois);

				}

			};

			Collections.sort(this.listLocation, comparator);
			// Sorting ascending and then reversing puts the newest fix first and reorders the
			// shared list in place. Times 100, 300 and 200 become 300, 200, 100, so the 300 fix is
			// returned. For equal times, the later-added fix comes first.
			Collections.reverse(this.listLocation);
			
			//Devolve o primeiro item. 
			location = this.listLocation.get(0);
			
		}
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		//Adiciona a localizacao na lista;
		this.listLocation.add(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
