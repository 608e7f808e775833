/*
 * Reuses OrderIngAdapter's order rows. The caller's listener is wrapped so that the parent's
 * OrderService callback goes on to OrderPublic, and getView relabels the row button after the
 * parent has bound it.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.List;

import model.OrderDetailBean;

/**
 * The OrderIngAdapter row, with its button labelled 公开 and reported as OrderPublic.
 */
public class AllOrderAdapter extends OrderIngAdapter {

	public AllOrderAdapter(Context context, ThumbnailManager thumbnailManager,
			List<OrderDetailBean> list, final OnBtnClickListener listener) {
		super(context, thumbnailManager, list, new OrderIngAdapter.OnBtnClickListener() {
			@Override
			public void OrderService(OrderDetailBean bean) {
				listener.OrderPublic(bean);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((Button) view.findViewById(R.id.bt_lv_order_service)).setText("公开");
		return view;
	}

	public interface OnBtnClickListener {
		void OrderPublic(OrderDetailBean bean);
	}
}
