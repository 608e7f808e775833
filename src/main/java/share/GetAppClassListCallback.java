/*
 * Turns a JSON response into a list of ShareObj items through ShareParser.getAppClassList and
 * relays the outcome to an optional listener. parseJsonObject builds a PojoContainer of the same
 * type that onSuccess receives, and onSuccess hands that container's values to the listener.
 * onFailure passes on only the error message. With a null listener both result hooks do nothing.
 */
package share;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.ShareObj;

import net.CustomRequest2Callback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppClassListCallback extends
		CustomRequest2Callback<ShareObj> {
	public interface OnGetAppClassListener extends CustomRequestListener {
		public void onSuccess(List<ShareObj> list);
	}

	private OnGetAppClassListener mListener;

	public GetAppClassListCallback(Context context, OnGetAppClassListener listener){
		super(context);
		this.mListener = listener;
	}

	protected void onSuccess(PojoContainer<ShareObj> container) {
		if (mListener != null) {
			mListener.onSuccess(container.getValues());
		}
	}

	@Override
	protected void onFailure(int errorNum, String errorMsg,
			HttpException error, String strMsg) {
		// Only errorMsg reaches the listener; errorNum, the HttpException and strMsg are dropped
		// here.
		if (mListener != null) {
			mListener.onFailure(errorMsg);
		}
	}

	protected PojoContainer<ShareObj> parseJsonObject(JSONObject jsonObject)
			throws JSONException {
		PojoContainer<ShareObj> container = new PojoContainer<ShareObj>();
		// A JSONException from the parser, for example when the data array is missing, propagates
		// out of this method.
		List<ShareObj> list = ShareParser.getAppClassList(jsonObject);
		container.addAll(list);
		return container;
	}
}
