/*
 * Binds PsychicObj entries into list rows that show an avatar, a name, a profession and one line
 * built from the question count and the acceptance count. A row is inflated only when no recycled
 * view is given, and its children are cached in a ViewHolder kept as the view's tag, so recycled
 * rows skip the lookups. Each bind sets every field again, choosing between the bundled avatar and
 * a thumbnail load from the head value.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.List;

import model.PsychicObj;

public class PsychicAdapter extends BaseAdapter {
	private List<PsychicObj> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private ThumbnailManager mThumbnailManager;

	/**
	 * Contract for reporting a tap on a psychic row, with the tapped view, its position and its
	 * bean.
	 */
	public interface Callback {

		void onClickPsychic(View v, int position, PsychicObj bean);
	}

	public PsychicAdapter(Context context, ThumbnailManager thumbnailManager,
			List<PsychicObj> list) {

		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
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

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_psychic_list, parent,
					false);
			holder = new ViewHolder();
			holder.iv_head = (EaseImageView) convertView
					.findViewById(R.id.iv_psy_item_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_psy_item_name);
			holder.tv_depart = (TextView) convertView
					.findViewById(R.id.tv_psy_item_depart);
			holder.tv_questionnum = (TextView) convertView
					.findViewById(R.id.tv_psy_item_questionnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PsychicObj bean = mList.get(position);
		// A null or empty head falls back to the bundled avatar, and any other value is loaded by
		// the thumbnail manager. Because the avatar is set in both branches, every bind gives the
		// image view a source for the current item.
		if (TextUtils.isEmpty(bean.getHead())) {
			holder.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, bean.getHead());
		}
		holder.tv_depart.setText(bean.getProfession());
		holder.tv_name.setText(bean.getName());
		// The two counts are spliced into a fixed sentence, so 5 questions and 2 acceptances give
		// "回答了5个问题，获得2个认可".
		holder.tv_questionnum.setText("回答了" + bean.getQuestions() + "个问题，获得"
				+ bean.getAcceptNumber() + "个认可");

		return convertView;
	}

	class ViewHolder {
		EaseImageView iv_head;
		TextView tv_name, tv_depart, tv_questionnum;
	}
}
