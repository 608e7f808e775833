/*
 * Fills share rows with a background image, title, start time and apply-button text. The type is
 * fixed at construction and decides, for every row, whether a price is shown.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.List;

import model.ShareObj;
import view.RoundImageView;

/**
 * Share-party (type 1) or class (type 2) rows; only classes show a price.
 */
public class FindFragmentShareAdapter extends BaseAdapter {
	private List<ShareObj> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;
	/**
	 * 1 for share parties, 2 for classes; any value other than 2 hides the price.
	 */
	private int mType;

	public FindFragmentShareAdapter(Context context, ThumbnailManager thumbnailManager,
			List<ShareObj> list, int type) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		mThumbnailManager = thumbnailManager;
		mType = type;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_find_share, parent, false);
			holder = new ViewHolder();
			holder.background = (RoundImageView) convertView.findViewById(R.id.iv_find_share_item_background);
			holder.title = (TextView) convertView.findViewById(R.id.tv_find_share_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_find_share_item_time);
			holder.price = (TextView) convertView.findViewById(R.id.tv_find_share_item_price);
			holder.apply = (TextView) convertView.findViewById(R.id.tv_find_share_item_apply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareObj item = mList.get(position);
		// The background is loaded on every bind and replaces whatever a recycled row showed.
		mThumbnailManager.loadThumbnail(holder.background, item.getBackgroundUrl());
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getStartTime());
		holder.apply.setText(item.getApplybtFont());
		// Both branches set visibility explicitly: type 2 shows the price, and every other type
		// hides it with GONE so it takes no space.
		if (mType == 2) {
			holder.price.setVisibility(View.VISIBLE);
			// Money above zero is divided by 100 before 元 is added; zero or less shows 免费.
			holder.price.setText(item.getMoney() > 0 ? item.getMoney() / 100 + "元" : "免费");
		} else {
			holder.price.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView background;
		TextView title, time, price, apply;
	}
}
