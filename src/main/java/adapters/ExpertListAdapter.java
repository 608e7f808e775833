/*
 * Builds expert rows showing avatar, name, price per session, listen count and favour rate, with
 * the count and rate put into string resources. Row views are recycled through a ViewHolder held
 * in the plain tag. The expert id sits in a separate keyed tag, so both live on the same view.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.List;

import model.ListenerObj;

/**
 * Expert rows; each row view carries its expert id under R.id.expert_id for the caller's item click.
 */
public class ExpertListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListenerObj> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;

	public ExpertListAdapter(Context context, List<ListenerObj> list, ThumbnailManager thumbnailManager) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mThumbnailManager = thumbnailManager;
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
			convertView = mInflater.inflate(R.layout.item_expert_list, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_expert_item_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_expert_item_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_expert_item_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_expert_item_count);
			holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_expert_item_rate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListenerObj obj = mList.get(position);
		// Set on every bind, not only at inflation, so a recycled row carries the id of the item
		// it now shows; the keyed tag leaves the holder tag untouched.
		convertView.setTag(R.id.expert_id, obj.getId());
		// An empty or null profile URL falls back to the default avatar drawable.
		if (TextUtils.isEmpty(obj.getProfileUrl())) {
			holder.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, obj.getProfileUrl());
		}
		holder.tv_name.setText(obj.getName());
		// The price is followed by 元/次, so a price of 50 reads 50元/次.
		holder.tv_price.setText(obj.getPrice() + "元/次");
		holder.tv_count.setText(mContext.getString(R.string.listener_people_count, obj.getListenNum()));
		// The % sign is added before formatting, so a rate of 98 is passed to the resource as the
		// text 98%.
		holder.tv_rate.setText(mContext.getString(R.string.listener_favour_rate, obj.getPraiseRate() + "%"));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_price, tv_count, tv_rate;
	}
}
