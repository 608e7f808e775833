/*
 * Lists notices as rows of sender avatar, alert text and creation time. Row views are recycled
 * through a ViewHolder kept in each view's tag, and avatars load through the shared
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

import model.NoticeListBean;

public class NotificationAdapter extends BaseAdapter {
	private List<NoticeListBean> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;

	public NotificationAdapter(Context context, List<NoticeListBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		// Fetched once per adapter from the singleton.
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
		// Lookups run only on inflation; recycled views reuse the holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notification, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_notification_item_head);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_notification_item_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_notification_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeListBean bean = mList.get(position);
		// An empty sender head falls back to the launcher icon rather than the default avatar;
		// setting it explicitly also replaces a recycled row's old image.
		if (TextUtils.isEmpty(bean.getFromHeadUrl())) {
			holder.iv_head.setImageResource(R.mipmap.ic_launcher);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, bean.getFromHeadUrl());
		}
		holder.tv_content.setText(bean.getAlert());
		holder.tv_time.setText(bean.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_content, tv_time;
	}
}
