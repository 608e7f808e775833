/*
 * Keeps a list of fragments in step with a list of ids: every add, remove or clear changes both at
 * the same index before the pager is refreshed.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Order cards added and removed while shown. Each card gets its own id, so a reused position
 * never brings back a removed card's fragment.
 */
public class OrderPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<Long> mIds = new ArrayList<Long>();
	/**
	 * Only ever increases, and clearing the lists does not reset it, so no id is handed out twice.
	 */
	private long mNextId;

	public OrderPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addItem(Fragment fragment) {
		mFragments.add(fragment);
		mIds.add(mNextId++);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Out-of-range positions are ignored rather than throwing.
		if (position < 0 || position >= mFragments.size())
			return;
		mFragments.remove(position);
		mIds.remove(position);
		notifyDataSetChanged();
	}

	public void removeAllItem() {
		mFragments.clear();
		mIds.clear();
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mIds.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mFragments.indexOf(object);
		// A fragment no longer in the list returns POSITION_NONE, so the pager drops its page; a
		// fragment still present reports its current index, which may have moved after a removal.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
