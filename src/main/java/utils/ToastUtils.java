/*
 * Toast(context, msg) drops a null context or empty text, then shows a short toast at once when
 * already on the main thread, or posts it there through a main-looper Handler. The id overload
 * resolves the string and delegates, so an empty resource string is skipped too.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Short toasts; empty messages are skipped, calls off the main thread are posted to it.
 */
public class ToastUtils {

	public static void Toast(final Context context, final String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void Toast(Context context, int resId) {
		if (context != null) {
			Toast(context, context.getString(resId));
		}
	}
}
