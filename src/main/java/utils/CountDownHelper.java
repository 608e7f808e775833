/*
 * Schedules countdown callbacks on a Handler created on the calling thread. That thread must have
 * a Looper, such as the main thread.
 */
package utils;

import android.os.Handler;

public class CountDownHelper {

	public static void startCountDown(int second, OnTimeUpListener listener) {
		final OnTimeUpListener timeUpListener = listener;
		Handler handler = new Handler();
		long delay = second * 1000;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (timeUpListener != null) {
					timeUpListener.onTimeUp();
				}

			}
		}, delay);
	}

	public static void startCountDown(int second,
			final onCountDownListener countDownListener,
			final OnTimeUpListener timeUpListener) {
		final Handler handler = new Handler();
		// The one-element array lets the Runnable change a counter it captured. For example,
		// second=3 reports 3, 2 and 1 one second apart, then fires onTimeUp a second later. A
		// value of zero or less fires onTimeUp at once.
		final int countdown[] = { second };
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (countdown[0] > 0) {
					if (countDownListener != null)
						countDownListener.onCountDown(countdown[0]);
					countdown[0]--;
					handler.postDelayed(this, 1000);
				} else {
					if (timeUpListener != null) {
						timeUpListener.onTimeUp();
					}
				}
			}
		});
	}

	public static interface onCountDownListener {
		void onCountDown(int second);
	}

	public static interface OnTimeUpListener {
		void onTimeUp();
	}
}
