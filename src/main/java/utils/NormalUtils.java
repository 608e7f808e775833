/*
 * Stateless static helpers; each method stands alone.
 */
package utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers: phone-number and empty checks, resources, process name and the soft keyboard.
 */
public class NormalUtils {

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean checkPhoneNumber(String mobile) {
		// matches needs the whole string: 12345678901 passes, a 10-digit number or one with a
		// leading + fails, and null gives false.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 任一为空即返回true
	 */
	public static boolean isEmpty(String... values) {
		// With no arguments the loop never runs and false is returned; null counts as empty.
		for (String value : values) {
			if (TextUtils.isEmpty(value)) {
				return true;
			}
		}
		return false;
	}

	public static int getColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	public static String getString(Context context, int strRes) {
		return context.getString(strRes);
	}

	/**
	 * Returns the process name whose pid matches, or null when none matches or the list is
	 * unavailable.
	 */
	public static String getAppName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public static void hideSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// Falls back to the decor view so a window token exists even when nothing has focus.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(final View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		// Runs 200ms after requestFocus, on the view's own handler; SHOW_IMPLICIT lets the system
		// decline.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}
}
