/*
 * Each row shows the listener's avatar, profession and nickname, the question text, praise and
 * listen counts, and the voice length. Rows use the shared seconds-list layout and are recycled
 * through a ViewHolder kept in the tag.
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

import model.MyQuestionObj;

/**
 * Questions the user has listened to, shown as seconds-ask cards (no playback in the list).
 */
public class MyListenerAdapter extends BaseAdapter {
	private List<MyQuestionObj> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;

	public MyListenerAdapter(Context context, List<MyQuestionObj> list) {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_second_list_view, parent, false);
			vh = new ViewHolder();
			vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_item_secondlist_head);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_item_secondlist_content);
			vh.tv_department = (TextView) convertView.findViewById(R.id.tv_item_secondlist_depart);
			vh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_item_secondlist_name);
			vh.tv_praiseNum = (TextView) convertView.findViewById(R.id.tv_item_secondlist_praiseNum);
			vh.tv_listenNum = (TextView) convertView.findViewById(R.id.tv_item_secondlist_listenNum);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_item_secondlist_price);
			// The red background is applied once, at inflation; recycled rows keep it, since it is
			// the same for every item.
			convertView.findViewById(R.id.rel_item_secondlist_bg).setBackgroundResource(R.drawable.yuyinkung_red);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyQuestionObj obj = mList.get(position);
		// An empty or null listener head URL falls back to the default avatar.
		if (TextUtils.isEmpty(obj.getListenerHead())) {
			vh.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(vh.iv_head, obj.getListenerHead());
		}
		vh.tv_content.setText(obj.getText());
		vh.tv_department.setText(obj.getListenerProfession());
		vh.tv_nickname.setText(obj.getListenerNickName());
		// Counts get their suffix directly, so 12 praises read 12人认可 and 30 listens read 30人听过.
		vh.tv_praiseNum.setText(obj.getPraiseNum() + "人认可");
		vh.tv_listenNum.setText(obj.getListenNum() + "人听过");
		// A non-null voice time gets a trailing double quote as a seconds mark, so 45 shows as 45
		// followed by a double quote; null shows 点击播放 in the same field.
		vh.tv_price.setText(obj.getVoiceTime() != null ? obj.getVoiceTime() + "\"" : "点击播放");
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_content, tv_department, tv_nickname, tv_praiseNum, tv_listenNum, tv_price;
	}
}
