/*
 * Shows MoodListObjBean posts in list rows with the author's avatar and name, a time, the text, an
 * optional first image, and controls for same feeling, hug, share and report. getView inflates and
 * caches the child views once per recycled row. It then binds every field from the item again and
 * attaches fresh click handlers that pass the item's ids, head and name to
 * OnSameMoodListClickListener. The hug state is held both in a flag for each bind and on the item
 * itself, so a hug made in the row is still shown after the row is bound again. The thumbnail
 * manager comes from the ThumbnailManager singleton, not from the caller.
 */
package adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;

import view.CircleImage;

public class SameMoodAdapter extends BaseAdapter {
	private List<MoodListObjBean> mList;
	private LayoutInflater mInflater;
	private Activity mContext;
	private OnSameMoodListClickListener mListener;
	private ThumbnailManager mThumbnailManager;

	/**
	 * Host callbacks; ids arrive as strings built from the item's int fields, except in onReport,
	 * which gets the user id as an int.
	 */
	public interface OnSameMoodListClickListener {
		void onSameFeelingClick(String userId,String moodId,String head,String name);

		void onHugClick(String moodId);

		void onbackGroundClick(ArrayList<String> imgUrls);

		void onReport(int reportedUserId);

		void onShareClick(String content, String url, String head);
	}

	public SameMoodAdapter(Activity context, List<MoodListObjBean> list,
			OnSameMoodListClickListener listener) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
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

	class ViewHolder {

		ImageView background;
		TextView content;
		TextView sameFeeling;
		TextView hug;
		CircleImage head;
		TextView name;
		TextView mExpandableTextView;
		TextView tv_same_mood_share;
		RelativeLayout rel_same_mood_jubao_item;

		TextView tv_same_mood_time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_same_mood, parent, false);
			holder = new ViewHolder();
			holder.background = (ImageView) convertView
					.findViewById(R.id.iv_same_mood_bg);
			holder.hug = (TextView) convertView
					.findViewById(R.id.tv_same_mood_hug);
			holder.sameFeeling = (TextView) convertView
					.findViewById(R.id.tv_same_mood_feeling);
			holder.head = (CircleImage) convertView
					.findViewById(R.id.iv_same_mood_item_heads);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_same_mood_name);

			holder.mExpandableTextView = (TextView) convertView
					.findViewById(R.id.tv_same_mood_content);
			holder.tv_same_mood_share = (TextView) convertView
					.findViewById(R.id.tv_same_mood_share);
			holder.rel_same_mood_jubao_item = (RelativeLayout) convertView
					.findViewById(R.id.rel_same_mood_jubao_item);

			holder.tv_same_mood_time = (TextView) convertView
					.findViewById(R.id.tv_same_mood_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MoodListObjBean item = mList.get(position);
		final String content = item.getText();
		// The int ids are turned into strings inside the handlers with string concatenation, so
		// worry id 42 is passed as "42".
		final int moodId = item.getWorryId();
		final int userId = item.getUid();
		// A one-element array lets the click handler change the hug state captured for this bind;
		// a hug is also kept on the item, so the row shows it when bound again.
		final boolean[] isHugged = { item.isHug() };

		final String nickName = item.getNickName();
		final String head = item.getHead();

		holder.tv_same_mood_time.setText(item.getCreateTime());
		// a recycled row may still show another item's hug
		holder.sameFeeling.setBackgroundResource(isHugged[0] ? R.drawable.gongming_zan_lv : 0);
		holder.mExpandableTextView.setText(content);
		holder.name.setText(nickName);
		if (TextUtils.isEmpty(head)) {
			holder.head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.head, head);
		}

		// The hug and same-feeling handlers are attached only when a listener was supplied.
		if (null != mListener) {
			// The hug view reports a same-feeling tap carrying the author's id and the post's id,
			// head and nick name.
			holder.hug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onSameFeelingClick(""+userId, ""+moodId, head,
							nickName);
				}
			});
			// onHugClick is sent on every tap. Only the first tap sets the flag and the item's hug
			// state, but both branches show a toast and apply the hugged background.
			holder.sameFeeling.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mListener.onHugClick(moodId + "");
					if (isHugged[0]) {
						Toast.makeText(mContext, "抱过了", Toast.LENGTH_SHORT)
								.show();
						holder.sameFeeling.setBackgroundResource(R.drawable.gongming_zan_lv);
					} else {
						isHugged[0] = true;
						item.setHug(true);
						Toast.makeText(mContext, "抱了", Toast.LENGTH_SHORT)
								.show();
						holder.sameFeeling.setBackgroundResource(R.drawable.gongming_zan_lv);
					}
				}
			});
		}
		
		// The whole image array is copied into a list so that a background tap can hand every URL
		// to the host, while only the first image is shown.
		final ArrayList<String> images = new ArrayList<String>();
		final String[] imgarray=item.getImageArray();
		
		for (int i = 0; i < imgarray.length; i++) {
			images.add(imgarray[i]);
		}
		// An empty array hides the background view, and any other array shows it with the image at
		// index 0.
		if (imgarray.length > 0) {
			// a recycled row may have had its background hidden
			holder.background.setVisibility(View.VISIBLE);
			mThumbnailManager.loadThumbnail(holder.background, imgarray[0]);
		} else {
			holder.background.setVisibility(View.GONE);
		}
		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no images the tap is ignored, so the host never receives an empty list.
				if (images.size() > 0)
					mListener.onbackGroundClick(images);

			}
		});
		holder.tv_same_mood_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share link is built at tap time by appending the item's worry id to a fixed
				// page address as the worryId parameter.
				String url = "http://api.moodshare.example/front/comment.html?worryId="+item.getWorryId();
				mListener.onShareClick(content, url, head);

			}
		});
		holder.rel_same_mood_jubao_item
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The author's uid is read from the item at tap time and passed as an int.
						mListener.onReport(item.getUid());

					}
				});

		return convertView;
	}
}
