/*
 * Shows the user's orders as three fragment pages under a row of radio buttons, and keeps the two
 * in step. Choosing a page checks the matching button, and checking a button moves to its page.
 * When the screen was opened with a "notifi" extra of 111, pressing back opens ListenerActivity
 * first.
 */
package activity.user;

import activity.BaseActivity;
import activity.ListenerActivity;

import adapters.FindViewPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.forhappy.R;

import fragment.main.AllOrderFragment;
import fragment.main.MissOrderFragment;
import fragment.main.OrderIngFragment;

/**
 * Order lists in three tabs; opened from a notification ("notifi" 111), back goes to ListenerActivity.
 */
public class OrderFragmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Labels go to the radio group's children by index. The group therefore needs at least as many
	 * buttons as there are entries, in the same order as the fragments added in initData.
	 */
	private static final String[] TABS = { "全部", "进行中", "未接" };
	private RadioGroup rg_tabs;
	private ViewPager vp_tabs;
	private int notify;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "我的订单");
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
		notify = getIntent().getIntExtra("notifi", 0);
		FindViewPagerAdapter adapter = new FindViewPagerAdapter(getSupportFragmentManager());
		adapter.addItem(new AllOrderFragment());
		adapter.addItem(new OrderIngFragment());
		adapter.addItem(new MissOrderFragment());
		vp_tabs.setAdapter(adapter);
		for (int i = 0; i < TABS.length; i++)
			((RadioButton) rg_tabs.getChildAt(i)).setText(TABS[i]);
	}

	@Override
	public void addListener() {
		rg_tabs.setOnCheckedChangeListener(this);
		// Checking a button here calls onCheckedChanged, which then asks the pager for the page it
		// already shows.
		vp_tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_tabs.getChildAt(position)).setChecked(true);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is turned into a child index, so the tab order in the layout must match
		// the page order.
		vp_tabs.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// Any other value, including the default 0, only finishes. The default back handling is
		// replaced and not called.
		if (notify == 111)
			startActivity(new Intent(context, ListenerActivity.class));
		finish();
	}
}
