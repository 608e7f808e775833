package activity.user;

import activity.BaseActivity;

import adapters.FindViewPagerAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.forhappy.R;

import fragment.ShareFragment;
import fragment.SubjectFragment;
import fragment.main.ClassFragment;

/**
 * Meetings, courses and topics in three tabs.
 */
public class ShareClassFragmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Labels for the group's first three buttons, in the same order as the fragments added in
	 * initData.
	 */
	private static final String[] TABS = { "分享会", "课程", "专题" };
	private RadioGroup rg_tabs;
	private ViewPager vp_tabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "分享课堂");
		setContentView(R.layout.activity_tabs);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		vp_tabs = (ViewPager) findViewById(R.id.vp_tabs);
	}

	@Override
	public void initData() {
		FindViewPagerAdapter adapter = new FindViewPagerAdapter(getSupportFragmentManager());
		adapter.addItem(new ShareFragment());
		adapter.addItem(new ClassFragment());
		adapter.addItem(new SubjectFragment());
		vp_tabs.setAdapter(adapter);
		// activity_tabs must hold at least as many radio buttons as labels, or getChildAt returns
		// null.
		for (int i = 0; i < TABS.length; i++)
			((RadioButton) rg_tabs.getChildAt(i)).setText(TABS[i]);
	}

	@Override
	public void addListener() {
		rg_tabs.setOnCheckedChangeListener(this);
		// Swipes check the matching button, and onCheckedChanged moves the pager back. The loop
		// ends because the page is already current.
		vp_tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_tabs.getChildAt(position)).setChecked(true);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A button's index in the group is its page index, so the buttons must be the group's only
		// children, in tab order.
		vp_tabs.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}

	@Override
	public void onClick(View v) {
	}
}
