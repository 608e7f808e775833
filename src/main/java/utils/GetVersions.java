/*
 * Looks up the versionName of the app's own package through the PackageManager of the application
 * Context. If the package is not found, it prints the stack trace and returns an empty string.
 */
package utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.MyApplication;

/**
 *获取当前app版本号
 *
 */
public class GetVersions {
	public static String getVersionName() {
		PackageManager pm = MyApplication.getAppContext().getPackageManager();
		PackageInfo pi;
		String versionName = "";
		try {
			pi = pm.getPackageInfo(MyApplication.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
