/*
 * Application subclass that keeps the process-wide context and offers static helpers used across
 * the app. These cover string, int and boolean preferences kept in one private SharedPreferences
 * file, a foreground flag that screens toggle, and a single status-bar notification whose look
 * depends on network state. onCreate must run before any helper, because the preference and
 * notification helpers all go through the context it stores. Ints are stored as strings, so reads
 * and writes of a key must use matching overloads.
 */
package sys;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import sys.json.JsonUtil;
import sys.lib.android.R;
import sys.util.Funcoes;

@SuppressLint("NewApi")
public class Dispositivo extends Application  {
	public final static  String APP_TAG = "sys.app:WAKE_APP";
	/**
	 * Set once in onCreate and null until then, so a static helper called earlier fails with a
	 * NullPointerException.
	 */
	private static Context context = null;
	
	/**
	 * Public mutable flag that is reset to false on every process start in onCreate.
	 */
	public static boolean _FLAG_SYNC = false;
	
	/**
	 * The preference file name comes from the class's simple name, so renaming the class would
	 * point every helper at a new, empty file.
	 */
	public final static String MY_PREFS_NAME = Dispositivo.class.getSimpleName();
	
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	/**
	 * Starts true, so the app counts as visible until the first activityPaused call.
	 */
	private static boolean activityVisible = true;



	@Override public void onCreate() {
    	// A leaked SQLite object or an unclosed Closeable is logged and then kills the process, so
    	// every cursor, database and stream must be closed explicitly.
    	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
    	        .detectLeakedSqlLiteObjects()
    	        .detectLeakedClosableObjects()
    	        .penaltyLog()
    	        .penaltyDeath()
    	        .build());
		
		super.onCreate();
		 context = getApplicationContext();
				 
		 _FLAG_SYNC = false;
	}
		
	public static Context getContext(){
	   return context; 
	}
	
	/**
	 * Opens the preferences file lazily, once, and caches it; it relies on context having been set
	 * by onCreate.
	 */
	private static void setPrefs() {
		if (prefs==null) {
			prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		}
	}
	
	public static String getPrefs(String param) {
    	return getPrefs(param, "");
    }
    
	/**
	 * Returns defaultValue when the key is absent; a key written through the boolean overload
	 * makes getString throw ClassCastException.
	 */
	public static String getPrefs(String param, String defaultValue) {
    	setPrefs();
    	return prefs.getString(param, defaultValue);
    }
    
    /**
     * A missing key reads as false. Only keys written through setPrefs(String, boolean) work here,
     * since the int and String overloads both store strings.
     */
    public static boolean getBoolPrefs(String param) {
    	setPrefs();
    	return prefs.getBoolean(param, false);
    }
    
    /**
     * Ints are kept as strings, so this reads the string and converts it with Funcoes.strToInt.
     * For example, setPrefs("n", 42) stores "42" and this returns strToInt("42"). A missing key
     * supplies "0" before conversion.
     */
    public static int getIntPrefs(String param) {
    	setPrefs();
    	return Funcoes.strToInt(prefs.getString(param, "0"));
    }
    
    /**
     * Each setter takes a new editor from the cached preferences before it puts its single value.
     */
    private static void setEditor() {
    	setPrefs();
    	editor = prefs.edit();
    }
	
    public static boolean setPrefs(String param, String value) {
    	setEditor();
		editor.putString(param, value);
        // apply updates memory at once and writes to disk in the background, so the true returned
        // below does not reflect the disk write.
        editor.apply();
		return true;
    }
    
    public static boolean setPrefs(String param, int value) {
    	setEditor();
		editor.putString(param, String.valueOf(value));
        editor.apply();
    	return true;
    }
    
    public static boolean setPrefs(String param, boolean value) {
    	setEditor();
		editor.putBoolean(param, value);
        editor.apply();
    	return true;
    }
    
    public static boolean isActivityVisible() {
	    return activityVisible;
	}

	/**
	 * Meant for activity lifecycle callbacks; the flag is one shared value, not one per activity.
	 */
	public static void activityResumed() {
	    activityVisible = true;
	}

	public static void activityPaused() {
	    activityVisible = false;
	}

	//Notificações.....
	  public static void notificar(String _title, String _msg)
	 {
	        try{
		        	 // Any exception in this block, including one from a null context, is caught
		        	 // and dropped, so a failed notification stays silent.
		        	 NotificationManager nMgr = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		         
		         	 // Both builders below post to this channel id. On Android O and later, a
		         	 // notification posted to a channel that does not exist is not shown, which is
		         	 // why the channel is created first.
		         	 String NOTIFICATION_CHANNEL_ID = "10001";
		         	 int importance = NotificationManager.IMPORTANCE_HIGH;
		         	 // Channels exist only from API 26. Older versions skip this and rely on the
		         	 // priority, sound, lights and vibration set on the builder.
		         	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		                 NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_SYS", importance);
		                 if (notificationChannel != null) {
		                     notificationChannel.setLightColor(Color.GREEN);
		                     notificationChannel.enableLights(true);
		                     notificationChannel.enableVibration(true);
		                     nMgr.createNotificationChannel(notificationChannel);
		                 }   
		             }
		         
		        	 
		            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext());
		            
		            // When offline, the notification gets the alert icon, the "SEM REDE!" info
		            // text, the default notification sound, red lights blinking 300 ms on and 300
		            // ms off, a longer vibration pattern and maximum priority.
		            if(!JsonUtil.isConectado())
		            {  
		            	mBuilder = new NotificationCompat.Builder(getContext(), NOTIFICATION_CHANNEL_ID) 
		                .setSmallIcon(R.drawable.alerta)
		                .setContentTitle(_title)
		                .setContentText(_msg)
		                .setContentInfo("SEM REDE!");
		            	
	                
		            	 Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			              mBuilder.setSound(alarmSound);
			              mBuilder.setLights(Color.RED, 300, 300);
			              mBuilder.setVibrate(new long[] { 100,300,100,200,100 });
			              
			              mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		            }
		            else
		            {
		            	 // When online, the notification gets the info icon, a shorter three-value
		            	 // vibration pattern and minimum priority, so it is much less intrusive.
		            	 mBuilder = new NotificationCompat.Builder(getContext(), NOTIFICATION_CHANNEL_ID) 
			                .setSmallIcon(R.drawable.folder_info_x32)
			                .setContentTitle(_title)
			                .setContentText(_msg)
			                .setVibrate(new long[] { 100,50,100 })
			                .setContentInfo("REDE: OK!");
		            	 
		            	 mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
		            }
	               
	               NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	               // The fixed id 0 means each call replaces the previous notification instead of
	               // adding another one.
	               manager.notify(0, mBuilder.build());
	        } catch (Exception e) {
	        }
	}
      

	
}
