/*
 * Base for xUtils string callbacks that reads the JSON envelope of each reply. The code and
 * message go into mCode and mMessage, and the parsed object stays in responseObject for
 * subclasses, which call super.onSuccess first and then branch on mCode. Any code other than
 * CODE_SUCCESS or CODE_LOG_OUT, unreadable JSON, and transport failures all end in the abstract
 * four-argument onFailure.
 */
package net;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestCallBack extends RequestCallBack<String> {
	public static final int CODE_ERROR = -1;
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_LOG_OUT = 4;
	
	public static final int CODE_GET_LOVE_VALUE = 203;
	
	

	private static final String MSG = "message";
	private static final String CODE = "code";
	protected int mCode;
	protected String mMessage;
	protected JSONObject responseObject;
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String result = responseInfo.result;
			LogUtils.e("result=" + result);
			responseObject = new JSONObject(result);
			mCode = responseObject.getInt(CODE);
			mMessage = responseObject.getString(MSG);
			// "data" may be missing or a list: the code alone decides success or failure.
			responseObject.optJSONObject("data");
			// A logout code is left to subclasses and does not reach onFailure here.
			// CODE_GET_LOVE_VALUE (203) does reach it, before subclasses show their dialog.
			if (mCode == CODE_SUCCESS || mCode == CODE_LOG_OUT) {

			} else {
				onFailure(mCode, mMessage, null, null);
			}
		} catch (JSONException e) {
			// Subclasses branch on mCode after this, so an unreadable reply must not look like success.
			mCode = CODE_ERROR;
			onFailure(CODE_ERROR, mMessage, null, null);
			e.printStackTrace();
		}
	}

	
	@Override
	public void onFailure(HttpException error, String errorMsg) {
		LogUtils.e("请求失败" + errorMsg);
		// mMessage is null for a pure network failure unless this same object parsed a reply
		// earlier.
		onFailure(CODE_ERROR, mMessage, error, errorMsg);
	}

	protected abstract void onFailure(int errorNo, String strMsg,
			HttpException error, String errorMsg);

}
