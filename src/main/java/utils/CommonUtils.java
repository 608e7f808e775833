/*
 * Static helpers; only isFastDoubleClick keeps state, a timestamp shared by every caller in the
 * process.
 */
package utils;

import activity.user.UserInformationActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Double-click guard, camera check and the system crop screen for the head photo.
 */
public class CommonUtils {

	private static long lastClickTime;

	/**
	 * Any two calls less than 500ms apart count as fast, whichever buttons they come from. The
	 * timestamp is updated even when true is returned, so tapping every 400ms stays blocked.
	 */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static boolean isExistCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * 系统裁剪，结果写入头像目录的user_photo_temp.jpg，请求码3002
	 */
	public static void cutPhoto(Activity activity, Uri source, boolean square) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// Without square, the crop frame has no fixed aspect ratio.
		if (square) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// Same file name as FileUtil's TEMP, so deleteTempAndRaw removes this output. With
		// return-data false, the image comes back through this file rather than in the result
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtil.getHeadPhotoDir(), "user_photo_temp.jpg")));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, UserInformationActivity.ACTIVITY_MODIFY_PHOTO_REQUESTCODE);
	}
}
