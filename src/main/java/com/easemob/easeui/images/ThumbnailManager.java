/*
 * Wraps an xUtils BitmapUtils in a lazily created singleton so image views can load pictures by
 * URL. init must run before any load. It builds the BitmapUtils only once, with FileUtils' cache
 * path and a memory cache sized from the heap limit. Both public load methods share one path.
 */
package com.easemob.easeui.images;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import utils.FileUtils;

/**
 * Xutil图片加载封装类
 *
 */
public class ThumbnailManager {

	private static volatile ThumbnailManager mInstance = null;

	private BitmapUtils mBitmapUtils;

	/**
	 * 加载普通缩略图
	 */
	public void loadThumbnail(ImageView iv, String url) {
		// A null view or an empty URL is ignored. A call before init throws NullPointerException.
		if (iv != null && !TextUtils.isEmpty(url)) {
			mBitmapUtils.display(iv, url);
		}
	}

	/**
	 * 加载用户头像
	 */
	public void loadUserProfile(ImageView iv, String url) {
		loadThumbnail(iv, url);
	}

	public static ThumbnailManager getInstance() {
		if (mInstance == null) {
			synchronized (ThumbnailManager.class) {
				if (mInstance == null) {
					mInstance = new ThumbnailManager();
				}
			}
		}
		return mInstance;
	}

	public void init(Context context) {
		if (mBitmapUtils == null) {
			// The memory cache gets one eighth of the maximum heap; for example, a 256 MB limit
			// gives 32 MB.
			mBitmapUtils = new BitmapUtils(context, FileUtils.getImageCachePath(context), (int) (Runtime.getRuntime().maxMemory() / 8));
		}
	}

}
