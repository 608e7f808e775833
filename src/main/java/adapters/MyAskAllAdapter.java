/*
 * Reuses WaitAcceptAdapter's question rows and overwrites the state label after the parent binds
 * each row.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.forhappy.R;

import java.util.List;

import model.MyQuestionObj;

/**
 * The WaitAcceptAdapter row, with the action label following isAccept.
 */
public class MyAskAllAdapter extends WaitAcceptAdapter {

	public MyAskAllAdapter(Context context, List<MyQuestionObj> list, AcceptCallBack acceptCallBack) {
		super(context, list, acceptCallBack);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// isAccept maps 0 to 认可, 1 to 追问, 2 to 待回答 and 3 to 被追问; any other value, such as 4 or -1,
		// shows 已过期.
		int state = ((MyQuestionObj) getItem(position)).getIsAccept();
		((TextView) view.findViewById(R.id.tv_ask_all_item_accpet)).setText(state == 0 ? "认可"
				: state == 1 ? "追问" : state == 2 ? "待回答" : state == 3 ? "被追问" : "已过期");
		return view;
	}

	/**
	 * Adds no methods, so any implementation passes straight to the parent constructor.
	 */
	public interface AcceptCallBack extends WaitAcceptAdapter.AcceptCallBack {
	}
}
