/*
 * Holds a growing list of page fragments. addItem appends one and refreshes the pager, and each
 * position returns the same stored fragment.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public FindViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Nothing is ever removed, so new pages only ever go on the end.
	 */
	public void addItem(Fragment fragment) {
		mFragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
