/*
 * Shows a list of image addresses from the intent as swipeable full-screen pages, opening at a
 * given index. initData reads the list and builds an adapter whose pages are plain ImageViews, and
 * every page sends its taps to onClick, which closes the screen.
 */
package activity.mood;

import activity.BaseActivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.ArrayList;

/**
 * Full-screen pager over "image_urls", starting at "image_index"; a tap closes it.
 */
public class ImagePageActivity extends BaseActivity {
	private ViewPager vp_image;
	private ArrayList<String> urls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		vp_image = (ViewPager) findViewById(R.id.vp_image_page);
	}

	@Override
	public void initData() {
		urls = getIntent().getStringArrayListExtra("image_urls");
		// Each page object is the ImageView itself, so isViewFromObject is an identity check and
		// destroyItem can remove the object straight from the container.
		vp_image.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(ImagePageActivity.this);
				ThumbnailManager.getInstance().loadThumbnail(iv, urls.get(position));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This runs after setAdapter so the index applies to a filled pager. ViewPager clamps an
		// index outside 0..size-1, and a missing extra opens the first image.
		vp_image.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
