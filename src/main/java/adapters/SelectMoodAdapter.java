/*
 * Fills a mood-picker list by reading three caller-supplied lists at the same index, giving each
 * cell its icon, title and type tag. getView reuses a passed-in cell or inflates item_select_mood.
 * It then overwrites all three values, so a recycled cell shows only this position's data.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.forhappy.R;

import java.util.List;

/**
 * Mood cells from three lists paired by index; each cell carries its type under R.id.mood_type.
 */
public class SelectMoodAdapter extends BaseAdapter {
	private List<String> mTypes, mTitles;
	private List<Integer> mImgIds;
	private LayoutInflater mInflater;

	public SelectMoodAdapter(Context context, List<String> types, List<String> titles, List<Integer> imgIds) {
		mTypes = types;
		mTitles = titles;
		mImgIds = imgIds;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is the shortest list's size, so no index past a shorter list is read. For
		// example, 5 types, 4 titles and 5 icons give 4 cells, and the fifth type and icon are not
		// shown.
		return Math.min(mTypes.size(), Math.min(mTitles.size(), mImgIds.size()));
	}

	@Override
	public Object getItem(int position) {
		return mTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_select_mood, parent, false);
		((ImageView) convertView.findViewById(R.id.iv_select_mood_item_icon)).setImageResource(mImgIds.get(position));
		((TextView) convertView.findViewById(R.id.tv_select_mood_item_title)).setText(mTitles.get(position));
		// The value is stored under the R.id.mood_type key rather than through setTag(Object), so
		// a caller reads it back with getTag(R.id.mood_type).
		convertView.setTag(R.id.mood_type, mTypes.get(position));
		return convertView;
	}
}
