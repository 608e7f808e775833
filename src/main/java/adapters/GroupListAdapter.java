/*
 * Shows group conversations with avatar, name, type, a preview of the last message, its time and
 * an unread count. The preview depends on the message type, and the time is formatted as month-day
 * hour:minute. A group with no message shows both the preview and the time as empty text.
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

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.GroupBean;

public class GroupListAdapter extends BaseAdapter {
	private List<GroupBean> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;
	/**
	 * Pattern MM-dd HH:mm gives two-digit month, day, hour and minute on a 24-hour clock.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

	public GroupListAdapter(Context context, List<GroupBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group_list, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_group_item_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_group_item_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_group_item_type);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_group_item_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_group_item_time);
			holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_group_item_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupBean bean = mList.get(position);
		// An empty or null head URL falls back to the default avatar.
		if (TextUtils.isEmpty(bean.getHead())) {
			holder.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, bean.getHead());
		}
		holder.tv_name.setText(bean.getName());
		holder.tv_type.setText(bean.getType());
		EMMessage message = bean.getMessage();
		// Starts empty, so that no message, or any type other than text, voice or image, leaves
		// the preview blank.
		String msg = "";
		if (message != null) {
			if (message.getType() == EMMessage.Type.TXT) {
				// Text messages show their own body; voice and image messages show fixed bracketed
				// labels.
				msg = ((TextMessageBody) message.getBody()).getMessage();
			} else if (message.getType() == EMMessage.Type.VOICE) {
				msg = "[语音]";
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				msg = "[图片]";
			}
		}
		holder.tv_msg.setText(msg);
		// msgTime is read by Date as epoch milliseconds.
		holder.tv_time.setText(message == null ? "" : mFormat.format(new Date(message.getMsgTime())));
		// The count is always set as text, then the badge is hidden with GONE when the count is 0
		// or below.
		holder.tv_unread.setText("" + bean.getNoreadnum());
		holder.tv_unread.setVisibility(bean.getNoreadnum() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_type, tv_msg, tv_time, tv_unread;
	}
}
