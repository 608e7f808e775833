/*
 * Reports the outcome of a hug request to an OnHugListener and ignores the reply's contents. The
 * base class calls parseJsonObject, which returns null, and then onSuccess. That onSuccess only
 * signals that the server answered with the success code.
 */
package mood;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class OnHugCallback extends CustomRequestCallback {
	
	public interface OnHugListener extends CustomRequestListener{
		public void onSuccess();
	}
	
	private OnHugListener mListener;

	public OnHugCallback(Context context,OnHugListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onSuccess(PojoContainer container) {
		if(mListener != null){
			mListener.onSuccess();
		}
	}

	@Override
	protected PojoContainer parseJsonObject(JSONObject jsonObj)
			throws JSONException {
		// Nothing is read from the object, and the container passed to onSuccess is null.
		return null;
	}

	@Override
	protected void onFailure(int errorNo, String strMsg, HttpException error,
			String errorMsg) {
		if(mListener != null){
			mListener.onFailure(strMsg);
		}
	}

}
