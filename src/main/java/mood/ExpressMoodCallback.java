/*
 * Wraps the worryId the server returns after a mood is posted into a MoodObj and hands it to an
 * OnExpressMoodListener. The base class parses the reply and calls parseJsonObject, then this
 * onSuccess.
 */
package mood;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import model.MoodObj;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressMoodCallback extends CustomRequestCallback<MoodObj> {
	
	public interface OnExpressMoodListener extends CustomRequestListener{
		public void onSuccess(MoodObj obj);
	}

	private OnExpressMoodListener mListener;

	public ExpressMoodCallback(Context context,OnExpressMoodListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onSuccess(PojoContainer<MoodObj> container) {
		if(mListener != null){
			// The container holds the single MoodObj built in parseJsonObject.
			mListener.onSuccess(container.getNextValue());
		}
	}

	@Override
	protected void onFailure(int errorNo, String strMsg, HttpException error,
			String errorMsg) {
		if(mListener != null){
			mListener.onFailure(strMsg);
		}
	}

	@Override
	protected PojoContainer<MoodObj> parseJsonObject(JSONObject jsonObj) throws JSONException {
		// A missing worryId throws JSONException, which the base class turns into a failure call.
		String id = jsonObj.getString("worryId");
		MoodObj item = new MoodObj();
		item.setMoodId(id);
		PojoContainer<MoodObj> container = new PojoContainer<MoodObj>();
		container.add(item);
		return container;
	}

}
