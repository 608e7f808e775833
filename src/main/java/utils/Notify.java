/*
 * Builds and posts one notification per call. Its id is the current time in ms cut to int, so
 * calls in different milliseconds add notifications rather than replace one.
 */
package utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a simple auto-cancel notification with the default sound.
 */
public class Notify {

	public static void notifcation(Context context, String content, int smallIconRes, PendingIntent clickIntent, String title) {
		Notification notify = new NotificationCompat.Builder(context).setContentTitle(title)
				.setContentText(content).setWhen(System.currentTimeMillis()).setSmallIcon(smallIconRes)
				.setContentIntent(clickIntent).build();
		// Set after build, replacing any flags the builder set, so a tap removes the notification.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		// Only the default sound is turned on; vibration and lights stay off.
		notify.defaults = Notification.DEFAULT_SOUND;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) System.currentTimeMillis(), notify);
	}
}
