/*
 * Feeds a list view with one row per OrderDetailBean, showing the head image, the nick name and a
 * service button. getView inflates a row only when no recycled view is passed in, caches its three
 * child views in a ViewHolder kept as the row's tag, and then binds the item at that position. A
 * tap on the button passes the bound bean to the OnBtnClickListener given to the constructor. The
 * list is kept as the caller's own reference, so rows show whatever that list holds at bind time.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.List;

import model.OrderDetailBean;

public class OrderIngAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderDetailBean> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;
	private OnBtnClickListener mListener;

	public OrderIngAdapter(Context context, ThumbnailManager thumbnailManager,
			List<OrderDetailBean> list, OnBtnClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		mInflater = LayoutInflater.from(mContext);
		mThumbnailManager = thumbnailManager;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the OrderDetailBean, so a caller that
		// casts the result must expect an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_ing, parent,
					false);
			holder.iv_head = (EaseImageView) convertView
					.findViewById(R.id.iv_order_head_item);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_order_manager_name_item);
			holder.btn_service = (Button) convertView
					.findViewById(R.id.bt_lv_order_service);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty head URL puts the default avatar in the background, but the thumbnail
		// load below still runs with that same URL.
		if (TextUtils.isEmpty(mList.get(position).getHeadUrl())) {
			holder.iv_head.setBackgroundResource(R.drawable.ease_default_avatar);
		}
		holder.tv_name.setText(mList.get(position).getNickName());
		mThumbnailManager.loadThumbnail(holder.iv_head, mList.get(position)
				.getHeadUrl());

		// A new listener is set on every bind and replaces the previous item's listener, so a
		// recycled button reports the bean at its current position.
		holder.btn_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.OrderService(mList.get(position));

			}
		});
		return convertView;
	}

	class ViewHolder {
		EaseImageView iv_head;
		TextView tv_name;
		Button btn_service;
	}

	/**
	 * Implemented by the host to handle a row's service button; it receives the bean at the tapped
	 * position.
	 */
	public interface OnBtnClickListener {

		void OrderService(OrderDetailBean bean);

	}

}
