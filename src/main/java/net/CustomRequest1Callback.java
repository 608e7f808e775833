/*
 * Handles replies the same way as CustomRequestCallback, and adds Log.e tracing of the raw reply
 * and of which branch ran. A logout code broadcasts content_update_logout and toasts the message,
 * and code 203 shows a one-button dialog. The success code passes the data object, or the whole
 * reply if there is no data key, to parseJsonObject and then hands the result to onSuccess. Other
 * codes do nothing here, because the base class has already called onFailure.
 */
package net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.forhappy.R;
import com.lidroid.xutils.http.ResponseInfo;

import dialog.DialogFactory;

import model.BaseObj;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ToastUtils;

public abstract class CustomRequest1Callback<T extends BaseObj> extends BaseRequestCallBack {

	private DialogFactory mDialogFactory;
	private Context mContext;

	public CustomRequest1Callback(Context context) {
		mContext = context;
		mDialogFactory = DialogFactory.getInstance();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// super sets mCode, mMessage and responseObject; if parsing failed, mCode is CODE_ERROR.
		super.onSuccess(responseInfo);
		try {
			Log.e("tag", "responseInfo----" + responseInfo.result);
			if (mCode == CODE_LOG_OUT) {
				Intent intent = new Intent();
				intent.setAction("content_update_logout");
				mContext.sendBroadcast(intent);
				ToastUtils.Toast(mContext, mMessage);

			} else if (mCode == CODE_GET_LOVE_VALUE) {
				// The cast requires the constructor's Context to be an Activity; any other Context
				// throws ClassCastException here.
				Dialog mHeartTipsDialog = mDialogFactory.createSingleButtonDialog((Activity)mContext, mMessage,
						mContext.getString(R.string.text_i_know), null);
				mDialogFactory.showDialog(mHeartTipsDialog);
			} else if (mCode == CODE_SUCCESS) {
				PojoContainer<T> pojo = null;
				Log.e("tag", "mCode----" + mCode);
				if (responseObject.has("data")) {
					Log.e("tag", "mCode--11--" + responseObject.toString());
					JSONObject jsonObj = responseObject.getJSONObject("data");
					pojo = parseJsonObject(jsonObj);
				}else{
					Log.e("tag", "mCode--22--" + mCode);
					pojo = parseJsonObject(responseObject);
				}
				onSuccess(pojo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Goes through the two-argument onFailure, which passes CODE_ERROR and the last
			// mMessage, so the listener sees the server's message rather than "json error".
			onFailure(null, "json error");
		}
		
	}

	protected abstract void onSuccess(PojoContainer<T> container);

	protected abstract PojoContainer<T> parseJsonObject(JSONObject jsonObj)
			throws JSONException;

}
