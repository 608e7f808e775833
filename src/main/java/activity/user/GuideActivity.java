/*
 * Shows three text-only intro pages in a ViewPager, with an enter button that appears on the last
 * page. The adapter builds one centred TextView per PAGES entry, the page listener toggles the
 * button, and the button, the only view given this click listener, opens TalkerActivity and closes
 * the guide.
 */
package activity.user;

import activity.BaseActivity;
import activity.TalkerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.forhappy.R;

/**
 * First-run intro pages; "进入" on the last page opens TalkerActivity.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Both the page count and the page text come from this array. Adding a string adds a page, and
	 * whichever entry is last reveals the enter button.
	 */
	private static final String[] PAGES = { "说出你的心事", "听见同样的心情", "遇见懂你的人" };
	private ViewPager vp_guide;
	private Button btn_enter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_enter = (Button) findViewById(R.id.btn_enter_guide);
	}

	@Override
	public void initData() {
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(24);
				tv.setTextColor(0xFF333333);
				tv.setText(PAGES[position]);
				container.addView(tv);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void addListener() {
		btn_enter.setOnClickListener(this);
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// onPageSelected fires only on a change, so on the first page the button keeps the
				// visibility the layout gives it until the user swipes. With three pages, position
				// 2 shows the button and swiping back hides it again.
				btn_enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(context, TalkerActivity.class));
		// Finishing here means back from TalkerActivity does not return to the guide.
		finish();
	}
}
