/*
 * Untyped reply handler that reports the envelope's code and message to an OnGetResultListener, or
 * the code, message and whole reply object to an OnGetJsonListener. The constructor chosen decides
 * which listener is set and whether an activity is kept. On a logout code, that activity opens
 * login and shows the message.
 */
package net;

import activity.BaseActivity;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 正常的请求回调
 */
public class NormalRequestCallBack extends BaseRequestCallBack {

	private OnGetResultListener onGetResultListener;
	private OnGetJsonListener onGetJsonListener;

	private BaseActivity activity;

	private Context context;

	public NormalRequestCallBack(Context context, OnGetResultListener listener) {
		this.onGetResultListener = listener;
		// The context is kept only when it is a BaseActivity; otherwise logout replies cannot open
		// login.
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
	}

	public NormalRequestCallBack(OnGetResultListener listener) {
		this.onGetResultListener = listener;
	}

	public NormalRequestCallBack(BaseActivity activity,
			OnGetJsonListener listener) {
		this.onGetJsonListener = listener;
		this.activity = activity;
	}

	public NormalRequestCallBack(Context context, OnGetJsonListener listener) {
		this.onGetJsonListener = listener;
		this.context = context;
	}

	public NormalRequestCallBack(OnGetJsonListener listener) {
		this.onGetJsonListener = listener;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		if (onGetResultListener != null) {
			if (mCode == CODE_SUCCESS) {
				onGetResultListener.onSuccess(mCode, mMessage);
			} else {
				if (mCode == CODE_LOG_OUT && activity != null) {
					activity.startLoginActivity();
					activity.showToast(mMessage);
				}
				onGetResultListener.onFailure(mMessage);
			}
		}

		if (onGetJsonListener != null) {
			if (mCode == CODE_SUCCESS) {
				// responseObject holds the whole reply, not just its data field.
				onGetJsonListener.onSuccess(mCode, mMessage, responseObject);
			} else {
				// This path also requires activity.NoLogin == 0 before redirecting, while the
				// result-listener path above does not check it.
				if (mCode == CODE_LOG_OUT && activity != null && activity.NoLogin == 0) {
					activity.startLoginActivity();
					activity.showToast(mMessage);
				}
				onGetJsonListener.onFailure(mMessage);
			}
		}
	}

	/**
	 * Reached from the base class's onSuccess for failing codes and unreadable JSON, and from
	 * transport failures with CODE_ERROR.
	 */
	@Override
	protected void onFailure(int errorNo, String strMsg, HttpException error,
			String errorMsg) {
		if (onGetResultListener != null) {
			onGetResultListener.onFailure(strMsg);
		}
		if (onGetJsonListener != null) {
			onGetJsonListener.onFailure(strMsg);
		}
	}

	public interface OnGetResultListener extends CustomRequestListener {
		public void onSuccess(int code, String strMsg);
	}

	public interface OnGetJsonListener extends CustomRequestListener {
		public void onSuccess(int code, String strMsg, JSONObject jsonObject);
	}
}
