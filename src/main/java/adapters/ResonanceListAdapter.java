/*
 * Renders ResonanceObj entries as rows with a title, content text and a background image, and
 * wires each row's share icon to a share callback. While binding, getView also stores the content
 * URL, title, hot id and background URL on the row view under four resource-id keys, so code that
 * holds the row view can read them back. A share tap rebuilds the title, and a URL with a shareId
 * query parameter, from the item at the bound position. It then passes these, with the background
 * URL and hot id, to CallbackOnShareForwardLinstener.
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

import model.ResonanceObj;

public class ResonanceListAdapter extends BaseAdapter {
	private List<ResonanceObj> mList;
	private Context mActivity;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;
	/**
	 * Both are rewritten on every bind and on every share tap, so they hold the values of
	 * whichever row was handled last.
	 */
	private String mContent, mUrl;

	private ADDGuideListener OnAddGuiderLister;

	/**
	 * Receives a row's share title, its full share URL, its background image URL and its hot id.
	 */
	public interface CallbackOnShareForwardLinstener {

		void onShareForward(String title, String url, String backgroundUrl, String hotId);
	}
	private CallbackOnShareForwardLinstener onShareForwardListener;
	public ResonanceListAdapter(Context context,
			ThumbnailManager thumbnailManager, List<ResonanceObj> list, CallbackOnShareForwardLinstener _onShareForwardListener,ADDGuideListener _OnAddGuiderLister) {
		mList = list;
		mActivity = context;
		mInflater = LayoutInflater.from(mActivity);
		mThumbnailManager = thumbnailManager;
		this.onShareForwardListener=_onShareForwardListener;
		this.OnAddGuiderLister=_OnAddGuiderLister;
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
	/**
	 * Caches a row's child views and is stored as the row's plain tag, so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {

		TextView title;
		TextView content;
		ImageView background;
		ImageView commentCount;
		ImageView shareCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_resonance_list,
					parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.resonance_item_content);
			holder.title = (TextView) convertView
					.findViewById(R.id.resonance_item_title);
			holder.commentCount = (ImageView) convertView
					.findViewById(R.id.resonance_item_comment);
			holder.shareCount = (ImageView) convertView
					.findViewById(R.id.resonance_item_share);
			holder.background = (ImageView) convertView
					.findViewById(R.id.resonance_item_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResonanceObj bean = mList.get(position);
		String title = bean.getContentText();
		String content = bean.getContent();
		String url = bean.getContentUrl();
		final String hotId=bean.getHotId();
		final String backgroundUrl = bean.getBackgroundUrl();
		mContent = mList.get(position).getContentText();
		holder.title.setText(title);
		holder.content.setText(content);
		mThumbnailManager.loadThumbnail(holder.background, backgroundUrl);
		// These keyed tags sit beside the ViewHolder set with setTag(Object); getTag() without a
		// key still returns the holder for recycled rows. They are rewritten on every bind, so
		// they always match the item now shown.
		convertView.setTag(R.id.popular_share_url, url);
		convertView.setTag(R.id.popular_share_title, title);
		convertView.setTag(R.id.popular_share_hotId, hotId);
		convertView.setTag(R.id.popular_share_bgurl, backgroundUrl);
		holder.shareCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContent = mList.get(position).getContentText();
				// The hot id is appended as a query parameter, so a content URL "page.html" with
				// hot id "7" becomes "page.html?shareId=7".
				mUrl = mList.get(position).getContentUrl()
						+ "?shareId="
						+ mList.get(position).getHotId();
				onShareForwardListener.onShareForward( mContent, mUrl, backgroundUrl,hotId);

			}
		});

		return convertView;
	}
	
	/**
	 * Guide callback contract; the listener passed to the constructor is kept in
	 * OnAddGuiderLister.
	 */
	public interface ADDGuideListener{
		
		void addGuideLister();
	}

}
