package utils;

import android.os.Environment;

import app.MyApplication;

import java.io.File;

/**
 * External storage state and the app's own directory on it.
 */
public class SDCardUtil {

	/**
	 * Read-only media is not MEDIA_MOUNTED, so it counts as absent.
	 */
	public static boolean isHaveSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用数据目录，以分隔符结尾，不存在时创建
	 */
	public static String getDataPath() {
		File dir = MyApplication.getAppContext().getExternalFilesDir(null);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
