/*
 * Lists ListenerContentBean comments as rows of text, creation time and degree, recycling row
 * views through a ViewHolder kept in each view's tag.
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

import model.ListenerContentBean;

public class ExpertCommentAdapter extends BaseAdapter {
	private List<ListenerContentBean> mList;
	private LayoutInflater mInflater;

	public ExpertCommentAdapter(Context context, List<ListenerContentBean> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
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
		// Views are looked up only when a row is inflated; later calls reuse them from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_expert_comment, parent, false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.expert_comment_item_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.expert_comment_item_time);
			holder.tv_ok = (TextView) convertView.findViewById(R.id.expert_comment_item_ok);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so nothing from a recycled row's earlier item remains.
		ListenerContentBean bean = mList.get(position);
		holder.tv_content.setText(bean.getText());
		holder.tv_time.setText(bean.getCreateTime());
		// The degree value is shown in the field whose id ends in _ok.
		holder.tv_ok.setText(bean.getDegree());
		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_time, tv_ok;
	}
}
