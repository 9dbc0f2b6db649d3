// Stand-in for the support library's android.support.v4.app.NotificationCompat (support-compat is
// not served): only the Builder members sys.Dispositivo calls, over android.app.Notification.Builder.
package android.support.v4.app;

import java.util.List;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

	public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;
	public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

	public static class Builder {

		private final Notification.Builder builder;

		/**
		 * From Android O on a notification needs a channel: the builder takes the first channel
		 * the app created, if any.
		 */
		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			builder = new Notification.Builder(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				List<NotificationChannel> canais = nMgr.getNotificationChannels();
				if (!canais.isEmpty()) {
					builder.setChannelId(canais.get(0).getId());
				}
			}
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setContentInfo(CharSequence info) {
			builder.setContentInfo(info);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setLights(int argb, int onMs, int offMs) {
			builder.setLights(argb, onMs, offMs);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pattern) {
			builder.setVibrate(pattern);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
