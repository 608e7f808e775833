/*
 * Handles replies like CustomRequestCallback, except that on the success code parseJsonObject
 * always gets the whole reply object, including code and message, rather than its data field.
 * Codes other than 0, 4 and 203 reach the subclass only through onFailure, which the base class
 * has already called.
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

public abstract class CustomRequest2Callback<T extends BaseObj> extends
		BaseRequestCallBack {

	private DialogFactory mDialogFactory;
	private Context mContext;

	public CustomRequest2Callback(Context context) {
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
				// Subclasses read their fields from the top level, or call getJSONObject("data")
				// themselves. A JSONException from either ends in onFailure.
				PojoContainer<T> pojo = parseJsonObject(responseObject);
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
