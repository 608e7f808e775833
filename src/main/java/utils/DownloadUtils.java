/*
 * Downloads an APK over HTTP with xUtils into the SD-card data path. It shows progress in a
 * notification with id 1 and opens the package installer when the download succeeds. State lives
 * in static fields. Each downloadFile call replaces the notification manager and builder. onStart
 * and onLoading set isDownloading, and success or failure clears it.
 */
package utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.forhappy.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadUtils {
	// 下载进度通知
	static NotificationManager mNotifyManager;
	private static NotificationCompat.Builder mBuilder;
	public static boolean isDownloading = false;

	public static void downloadFile(final Context context, String url) {
		mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle("伐开心").setContentText("下载进度")
				.setContentInfo("0%").setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory
						.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		HttpUtils mHttpUtils = new HttpUtils();
		final String filepath = SDCardUtil.getDataPath() + "fakanxin.apk";
		final File apkFile = new File(filepath);
		Log.e("tag", "保存文件路径----" + filepath);
		Log.e("tag", "file绝对路径----" + apkFile.getAbsolutePath());
		// Any earlier copy at the same path is deleted first.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		mHttpUtils.download(url, filepath, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				isDownloading = false;
				ToastUtils.Toast(context, "下载成功");
				mBuilder.setContentText("下载成功");
				// Reusing id 1 updates the progress notification in place instead of adding a new
				// one.
				mNotifyManager.notify(1, mBuilder.build());
				installApp(context, apkFile);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.e("tag", "下载失败");
				isDownloading = false;
				ToastUtils.Toast(context, "下载失败");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				isDownloading = true;
				// Float division gives the fraction; for example, 250 of 1000 bytes gives 0.25,
				// shown as 25%. The logged current / total is integer division, so it reads 0
				// until the download is complete.
				float rate = (float) current / total;
				Log.e("TAG", "下载大小：" + total);
				Log.e("TAG", "下载当前：" + current);
				Log.e("TAG", "下载比例：" + current / total);
				Log.e("TAG", "下载进度：" + rate);
				mBuilder.setProgress(100, (int) (rate * 100), false);
				mBuilder.setContentInfo((int) (rate * 100) + "%");
				mNotifyManager.notify(1, mBuilder.build());
			}

			@Override
			public void onStart() {
				super.onStart();
				isDownloading = true;
				ToastUtils.Toast(context, "开始下载");
			}
		});
	}

	public static void installApp(Context context, File _file) {
		// Only files whose names end in .apk go to the installer; other files are skipped without
		// notice.
		if (_file.getName().endsWith(".apk")) {
			Log.e("tag", "_file.getName()--" + _file.getName());
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// NEW_TASK lets the install screen start from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(_file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
