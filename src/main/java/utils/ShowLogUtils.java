/*
 * Logs under one fixed tag; appending "" turns null into "null".
 */
package utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class ShowLogUtils {
	public static final String TAG = "fan";

	public static void e(String s) {
		Log.e(TAG, s + "");
	}

	public static void i(String s) {
		Log.i(TAG, s + "");
	}
}
