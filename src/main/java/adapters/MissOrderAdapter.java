/*
 * Lists missed orders with avatar and nickname, and two buttons per row whose clicks go to the
 * caller through OnBtnClickListener. Row views are recycled through a ViewHolder in the tag. The
 * button listeners are replaced on each bind, so they follow the item the row currently shows.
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

import model.OrderDetailBean;

/**
 * Missed-order rows with accept and refuse buttons that report the row's bean.
 */
public class MissOrderAdapter extends BaseAdapter {
	private List<OrderDetailBean> mList;
	private LayoutInflater mInflater;
	private ThumbnailManager mThumbnailManager;
	private OnBtnClickListener mListener;

	public MissOrderAdapter(Context context, ThumbnailManager thumbnailManager,
			List<OrderDetailBean> list, OnBtnClickListener listener) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		mThumbnailManager = thumbnailManager;
		mListener = listener;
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
			convertView = mInflater.inflate(R.layout.item_miss_order, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_order_head_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_manager_name_item);
			// Kept as plain Views, since only click listeners are attached to them.
			holder.btn_ok = convertView.findViewById(R.id.bt_miss_order_ok);
			holder.btn_refuse = convertView.findViewById(R.id.bt_miss_order_refuse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so that the click listeners below can capture this row's bean.
		final OrderDetailBean bean = mList.get(position);
		// An empty or null head URL falls back to the default avatar.
		if (TextUtils.isEmpty(bean.getHeadUrl())) {
			holder.iv_head.setImageResource(R.drawable.ease_default_avatar);
		} else {
			mThumbnailManager.loadThumbnail(holder.iv_head, bean.getHeadUrl());
		}
		holder.tv_name.setText(bean.getNickName());
		// Set on every bind; otherwise a recycled row would keep listeners holding the bean of the
		// item it showed before.
		holder.btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.OrderOk(bean);
			}
		});
		holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.Orderrefuse(bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		View btn_ok, btn_refuse;
	}

	/**
	 * Implemented by the caller; refuse and accept each receive the bean of the row whose button
	 * was pressed.
	 */
	public interface OnBtnClickListener {
		void Orderrefuse(OrderDetailBean bean);

		void OrderOk(OrderDetailBean bean);
	}
}
