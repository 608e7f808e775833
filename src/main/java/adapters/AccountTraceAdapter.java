/*
 * Shows account records as rows of type, user, time and amount. setData edits in place the list
 * passed to the constructor, so the caller's list and the adapter share contents.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.forhappy.R;

import java.util.List;

import model.AccountTraceBean;

public class AccountTraceAdapter extends BaseAdapter {
	private List<AccountTraceBean> mList;
	private LayoutInflater mInflater;

	public AccountTraceAdapter(List<AccountTraceBean> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<AccountTraceBean> beans) {
		// If the adapter's own list is passed, the clear is skipped, since clearing would empty
		// that list before it was copied; null just empties the list.
		if (beans != mList) {
			mList.clear();
			if (beans != null)
				mList.addAll(beans);
		}
		// Runs in every case, including the same-list case, so changes made to the list from
		// outside are also redrawn.
		notifyDataSetChanged();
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
		// Views are looked up only when a row is first inflated; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_account_trace, parent, false);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_account_trace_type);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_account_trace_user);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_account_trace_time);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_account_trace_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountTraceBean bean = mList.get(position);
		holder.tv_type.setText(bean.getType());
		holder.tv_user.setText(bean.getUser());
		holder.tv_time.setText(bean.getTime());
		// Amount and unit are joined with no space between them.
		holder.tv_amount.setText(bean.getAmount() + bean.getUnit());
		return convertView;
	}

	class ViewHolder {
		TextView tv_type, tv_user, tv_time, tv_amount;
	}
}
