/*
 * Shows mood entries as rows of avatar, nickname, creation time and text. Row views are recycled
 * through a ViewHolder stored in the view's tag, and avatars load through the shared
 * ThumbnailManager instance.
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

import model.MoodListObjBean;

public class CareListAdapter extends BaseAdapter {
	private List<MoodListObjBean> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;

	public CareListAdapter(Context context, List<MoodListObjBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// Fetched once per adapter from the singleton rather than passed in.
		mThumbnailManager = ThumbnailManager.getInstance();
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
		// View lookups happen only when a row is first inflated; a recycled convertView brings its
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_care_list, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_care_item_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_care_item_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_care_item_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_care_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoodListObjBean bean = mList.get(position);
		// An empty or null head URL sets the default avatar explicitly, which also replaces an
		// image left by the row's previous item.
		if (TextUtils.isEmpty(bean.getHead())) {
			holder.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, bean.getHead());
		}
		holder.tv_name.setText(bean.getNickName());
		holder.tv_time.setText(bean.getCreateTime());
		holder.tv_content.setText(bean.getText());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_time, tv_content;
	}
}
