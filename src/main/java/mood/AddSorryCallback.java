/*
 * Turns a reply holding a talkId into a listener call. parseJsonObject keeps the id in mTalkId,
 * and the base class's onSuccess then calls this onSuccess, which passes the id on or reports
 * failure if the id is empty. MoodManager uses it for both addSorry and addCare.
 */
package mood;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSorryCallback extends CustomRequestCallback {

	private String mTalkId;
	private OnAddSorryListener mListener;

	public AddSorryCallback(Context context,OnAddSorryListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onSuccess(PojoContainer container) {
		if(mListener != null){
			if(!TextUtils.isEmpty(mTalkId)){
				mListener.onSuccess(mTalkId);
			}else{
				mListener.onFailure("error");
			}
		}
	}

	@Override
	protected PojoContainer parseJsonObject(JSONObject jsonObj)
			throws JSONException {
		mTalkId = jsonObj.getString("talkId");
		// The id travels through mTalkId, so the null container is never read.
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
