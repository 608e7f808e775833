/*
 * Base for typed reply handlers, run after the parent fills mCode, mMessage and responseObject. On
 * a logout code it broadcasts content_update_logout and toasts the message, and on code 203 it
 * shows a one-button dialog with the message. On success it parses the reply into a PojoContainer
 * and calls onSuccess. Subclasses supply parseJsonObject and onSuccess.
 */
package net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.forhappy.R;
import com.lidroid.xutils.http.ResponseInfo;

import dialog.DialogFactory;

import model.BaseObj;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ToastUtils;

public abstract class CustomRequestCallback<T extends BaseObj> extends
		BaseRequestCallBack {

	private DialogFactory mDialogFactory;
	private Context mContext;

	public CustomRequestCallback(Context context) {
		mContext = context;
		mDialogFactory = DialogFactory.getInstance();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		try {
			if (mCode == CODE_LOG_OUT) {
				Intent intent = new Intent();
				intent.setAction("content_update_logout");
				mContext.sendBroadcast(intent);
				ToastUtils.Toast(mContext, mMessage);
			} else if (mCode == CODE_GET_LOVE_VALUE) {
				Dialog mHeartTipsDialog = mDialogFactory.createSingleButtonDialog((Activity)mContext, mMessage,
						mContext.getString(R.string.text_i_know), null);
				mDialogFactory.showDialog(mHeartTipsDialog);
			} else if (mCode == CODE_SUCCESS) {
				PojoContainer<T> pojo = null;
				// A reply with a data key hands parseJsonObject only that object. For example,
				// {"code":0,"message":"ok","data":{"worryId":"7"}} gives {"worryId":"7"}. Without
				// data the whole reply goes in, and a data value that is not an object makes
				// getJSONObject throw.
				if (responseObject.has("data")) {
					JSONObject jsonObj = responseObject.getJSONObject("data");
					pojo = parseJsonObject(jsonObj);
				}else{
					pojo = parseJsonObject(responseObject);
				}
				onSuccess(pojo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(null, "json error");
		}
	}

	protected abstract void onSuccess(PojoContainer<T> container);

	protected abstract PojoContainer<T> parseJsonObject(JSONObject jsonObj)
			throws JSONException;

}
