/*
 * A FrameLayout that pages through images given as URL strings, with a row of indicator dots at
 * the bottom right, and advances one page every 5 seconds. Construction configures the shared
 * image loader if it is not yet set up, builds the pager and dot row, and starts the auto-advance
 * chain. SetData builds one ImageView and one dot per URL and refreshes the adapter, which loads
 * each URL into its view when the pager creates that page. A repeating runnable advances
 * currentItem and a handler message moves the pager there, while the page-change listener keeps
 * currentItem and the dots in step with manual swipes.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.forhappy.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TurnImages extends FrameLayout {
	ViewPager viewpager;
	LinearLayout linearLayout;
	viewPagerAdapter pagerAdapter;
	ViewpagerChangeListener pageChangeListener;

	/**
	 * Process-wide singleton; the constructor calls initImagesLoader only if it has not been
	 * initialised yet.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	List<String> UrlList = new ArrayList<String>();// ViewPager上显示的 图片的 字符串链接的链表
	public List<ImageView> ImageList;// 用于ViewPager的View列表
	List<ImageView> dotList;
	List<Integer> ceshiID;
	/**
	 * Shared page index: written by the runnable and the page listener, read by the handler.
	 */
	public int currentItem = 0;

	public TurnImages(Context context) {
		this(context, null);
	}

	public TurnImages(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Loading and playback are skipped in the layout editor. The one-argument constructor
		// comes here too, so a view made in code also gets its pager.
		if(!isInEditMode()){
			if (!imageLoader.isInited()) {
				initImagesLoader(context);
			}
			init(context);
			startPlay();
		}
	}

	/**
	 * The pager is added at index 0 and the dot row at index 1, so the dots are drawn over the
	 * images. UrlList starts empty here, so images appear only after SetData.
	 */
	public void init(Context context) {
		UrlList = new ArrayList<String>();
		ImageList = new ArrayList<ImageView>();
		dotList = new ArrayList<ImageView>();
		ceshiID = new ArrayList<Integer>();
		pagerAdapter = new viewPagerAdapter();
		pageChangeListener = new ViewpagerChangeListener();
		ViewGroup.LayoutParams matchparams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		viewpager = new ViewPager(context);
		linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		viewpager.setLayoutParams(matchparams);// 设置全屏
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(pageChangeListener);

		addView(viewpager, 0);
		addView(linearLayout, 1);
	}

	public void SetData(List<String> list) {

		// A null list shows no images: the old image views and dots are dropped with it.
		UrlList = list != null ? list : new ArrayList<String>();
		// Runs before notifyDataSetChanged so that getCount already sees the new number of views.
		initView(getContext());
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds one full-size page view and one dot per URL, with matching indexes in ImageList and
	 * dotList; e.g. 3 URLs give 3 pages and dots focus, blur, blur.
	 */
	public void initView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		params.leftMargin = 4;
		params.rightMargin = 6;
		params.bottomMargin=10;
		ViewGroup.LayoutParams imageparams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		if(ImageList.size()>0){
			ImageList.clear();
		}
		if(dotList.size()>0){
			dotList.clear();
			// Old dots are removed from the row so that repeated SetData calls do not stack dots.
			linearLayout.removeAllViews();
		}
		for (int i = 0; i < UrlList.size(); i++) {
			ImageView pageriv = new ImageView(context);
			pageriv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageriv.setLayoutParams(imageparams);
			ImageList.add(pageriv);
			ImageView dotiv = new ImageView(context);
			dotiv.setLayoutParams(params);
			linearLayout.addView(dotiv);
			dotList.add(dotiv);
		}

		for (int i = 0; i < dotList.size(); i++) {
			if (i == 0) {
				dotList.get(i).setBackgroundResource(
						R.drawable.dot_focus_white);
			} else {
				dotList.get(i).setBackgroundResource(
						R.drawable.dot_blur_transpaint);
			}
		}
	}

	/**
	 * The first advance happens 5000 ms after this call.
	 */
	public void startPlay() {
		handler.postDelayed(new ViewPagerRunnable(), 5000);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewpager.setCurrentItem(currentItem);
		}
	};

	public class ViewPagerRunnable implements Runnable {
		@Override
		public void run() {
			int count = ImageList.size();
			if (count != 0) {
				// Wraps to the first page: with 3 images, index 2 becomes 0. With no images the
				// index is left unchanged and no modulo by zero occurs.
				currentItem = (currentItem + 1) % count;
			}

			handler.obtainMessage().sendToTarget();
			// Each run schedules the next one, so paging repeats every 5 seconds until the view is
			// detached. Every call to startPlay starts another chain of runs.
			handler.postDelayed(new ViewPagerRunnable(), 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops every pending runnable and message, which ends the auto-advance chain.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Caps the memory cache at 2 MB, names disk cache files by MD5, and with LIFO loads the most
	 * recently requested image first.
	 */
	public void initImagesLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 最大缓存区
				.memoryCacheSize(2 * 1024 * 1024) // 内存缓存大小
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}

	class viewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ImageList != null ? ImageList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports a view's index in the current ImageList.
			return ImageList.indexOf(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = ImageList.get(position);
			// An empty URL shows the default drawable. RGB_565 stores 2 bytes per pixel and drops
			// alpha. Loading is asynchronous, so the view is added before its image arrives.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_bj)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(UrlList.get(position), iv,
					options);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's own view, which after SetData may no longer be in ImageList.
			container.removeView((View) object);
		}
	}

	/*
	 * 当页面 改变时，进行适当的 动态修改 指示点
	 * 
	 * 点的动态变化
	 */
	class ViewpagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Sets currentItem so that the next auto-advance continues from a page the user swiped
			// to.
			currentItem = position;
			if (dotList.size() > 0) {
				// ImageList and dotList have the same size because initView fills them together,
				// so each index is valid in both.
				for (int i = 0; i < ImageList.size(); i++) {
					if (i == position) {
						dotList.get(position).setBackgroundResource(
								R.drawable.dot_focus_white);
					} else {
						dotList.get(i).setBackgroundResource(
								R.drawable.dot_blur_transpaint);
					}

				}
			}
		}
	}
}
