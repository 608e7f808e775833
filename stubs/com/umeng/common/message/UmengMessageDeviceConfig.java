// Stand-in for Umeng push's device config: the app's version from the package manager.
package com.umeng.common.message;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UmengMessageDeviceConfig {
    public static int getAppVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
