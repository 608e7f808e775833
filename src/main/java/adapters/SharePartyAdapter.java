/*
 * Shows ShareBean items as cells with a background thumbnail and a title. getView inflates
 * item_share_party only when no view is passed for reuse. It caches the two child views in a
 * ViewHolder stored as the view's tag, so recycled cells skip findViewById. Images load through
 * the shared ThumbnailManager instance, taken once in the constructor.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.List;

import model.ShareBean;

public class SharePartyAdapter extends BaseAdapter {
	private List<ShareBean> mList;
	private ThumbnailManager mThumbnailManager;

	public SharePartyAdapter(List<ShareBean> list, Context context) {
		mList = list;
		mThumbnailManager = ThumbnailManager.getInstance();
	}

	@Override
	public int getCount() {
		// mList is held by reference, not copied, so the count follows whatever the caller's list
		// holds at the time of the call.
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_party, parent, false);
			holder = new ViewHolder();
			holder.background = (ImageView) convertView.findViewById(R.id.iv_share_party_item_background);
			holder.title = (TextView) convertView.findViewById(R.id.tv_share_party_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareBean bean = mList.get(position);
		// Every bind reloads the thumbnail into the holder's view, so a recycled cell gets this
		// position's background and not the one it showed before.
		mThumbnailManager.loadThumbnail(holder.background, bean.getBackground());
		holder.title.setText(bean.getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView background;
		TextView title;
	}
}
