/*
 * Formats file sizes in 1024-based units and returns the image cache folder inside the app's cache
 * dir, creating it if needed.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * File size text and the image disk-cache directory.
 */
public class FileUtils {

	public static String Filesize(File file) {
		long size = file.length();
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// 1536 bytes gives 1.50KB; Locale.US keeps a dot as the decimal separator.
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		}
		return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
	}

	public static String getImageCachePath(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
