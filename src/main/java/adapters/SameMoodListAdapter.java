/*
 * Binds MoodObj entries into rows that show the content, a same-feeling count out of four, a hug
 * button and a background image. The hug icon is chosen from the item's hugged flag. Taps go to
 * OnSameMoodClickListener, and on the first tap in a bind the hug tap also swaps the icon itself.
 * Binding row 0 asks GuideHelper to show the "same_mood" guide anchored on that row's same-feeling
 * view if needed. A map of TempData entries keyed by position can set a row's background to a
 * drawable resource.
 */
package adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.forhappy.R;

import java.util.HashMap;
import java.util.List;

import model.MoodObj;

import utils.GuideHelper;

public class SameMoodListAdapter extends BaseAdapter {
	private List<MoodObj> mList;
	/**
	 * Maps a list position to a background drawable resource. getView applies an entry when one
	 * exists, and a row without an entry keeps whatever its image view already shows.
	 */
	private HashMap<Integer, TempData> mTemp;
	private LayoutInflater mInflater;
	private Activity mContext;
	private OnSameMoodClickListener mListener;
	/**
	 * Replaced on every bind; the click handler loads its own local drawable, so a tap does not
	 * depend on which row was bound last.
	 */
	private Drawable mLeftDrawable;

	public interface OnSameMoodClickListener {
		void onSameFeelingClick(String userId ,String moodId,String head,String name);

		void onHugClick(String moodId);
	}

	public SameMoodListAdapter(Activity context, List<MoodObj> list,
			OnSameMoodClickListener listener) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
		mTemp = new HashMap<Integer, TempData>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_same_mood_list,
					parent, false);
			holder = new ViewHolder();
			holder.background = (ImageView) convertView
					.findViewById(R.id.same_mood_item_background);
			holder.content = (TextView) convertView
					.findViewById(R.id.same_mood_item_content);
			holder.hug = (TextView) convertView
					.findViewById(R.id.same_mood_item_hug);
			holder.sameFeeling = (TextView) convertView
					.findViewById(R.id.same_mood_item_feeling);
			holder.sorryNum = (TextView) convertView
					.findViewById(R.id.same_mood_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MoodObj moodObj = mList.get(position);
		final String content = moodObj.getContent();
		int sorryNum = moodObj.getSameFeelingNum();
		final String moodId = moodObj.getMoodId();
		final String userId=moodObj.getCreatorId();
		final boolean[] isHugged = { moodObj.isHugged() };
		final String nickName = moodObj.getNickName();
		final String head = moodObj.getHead();

		holder.content.setText(content);
		// Shown as a fraction of four, so a count of 3 reads "3/4".
		holder.sorryNum.setText(sorryNum + "/4");
		if (isHugged[0]) {
			mLeftDrawable =mContext.getResources()
					.getDrawable(R.drawable.btn_baobao_xdpi_03);
		} else {
			mLeftDrawable = mContext.getResources()
					.getDrawable(R.drawable.ic_hug_p);
		}
		// setCompoundDrawables draws the drawable only within the bounds already set on it, so the
		// bounds are taken from its minimum size before it is attached.
		mLeftDrawable.setBounds(0, 0, mLeftDrawable.getMinimumWidth(),
				mLeftDrawable.getMinimumHeight());
		holder.hug.setCompoundDrawables(mLeftDrawable, null, null, null);

		if (null != mListener) {
			// holder is reassigned above, so this final copy is what the anonymous listener
			// captures.
			final ViewHolder holder1 = holder;
			holder.hug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// onHugClick is sent on every tap, and only the first tap in this bind sets
					// the local flag and swaps the icon. The flag is not written back to moodObj,
					// so binding the row again shows the hug state stored on the item.
					mListener.onHugClick(moodId);
					if (isHugged[0]) {
						Toast.makeText(mContext, "抱过了", Toast.LENGTH_LONG).show();
					} else {
						isHugged[0] = true;
						Drawable mLeftDrawable = mContext.getResources()
								.getDrawable(R.drawable.btn_baobao_xdpi_03);
						mLeftDrawable.setBounds(0, 0,
								mLeftDrawable.getMinimumWidth(),
								mLeftDrawable.getMinimumHeight());
						holder1.hug.setCompoundDrawables(mLeftDrawable, null,
								null, null);
						Toast.makeText(mContext, "抱了", Toast.LENGTH_LONG).show();
					}
				}
			});

			holder.sameFeeling.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onSameFeelingClick(userId,moodId,head,
							nickName);
				}
			});
			// A tap on the background is handled in the same way as a same-feeling tap.
			holder.background.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onSameFeelingClick(userId,moodId,head,
							nickName);
				}
			});

		}
		// This runs each time row 0 is bound; GuideHelper decides whether to show the guide, using
		// the shared preferences instance and the "same_mood" key.
		if (position == 0) {
			GuideHelper.showGuideIfNeed(mContext,
					OperateSharePreferences.getInstance(), "same_mood",
					holder.sameFeeling);
		}

		if (mTemp.get(position) != null) {
			holder.background.setImageResource(mTemp.get(position)
					.getBackground());
		}
		return convertView;
	}

	/**
	 * Immutable holder for one drawable resource id, read by getView through getBackground.
	 */
	private class TempData {
		private int mBackground;

		public TempData(int background) {
			mBackground = background;
		}

		public int getBackground() {
			return mBackground;
		}
	}

	class ViewHolder {

		ImageView background;
		TextView content;
		TextView sameFeeling;
		TextView hug;
		TextView sorryNum;

	}

}
