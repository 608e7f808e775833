/*
 * Singleton that sends POST requests through one shared HttpUtils. init stores the Context and
 * preference store and creates the client once, so it must be called before post. post builds the
 * URL from HOST_ADDRESS, the path and the saved access token, turns the parameter map into a JSON
 * body, and hands the reply to the given callback.
 */
package net;

import android.content.Context;

import app.OperateSharePreferences;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import utils.ShowLogUtils;

public class NetReqManager {

	private static volatile NetReqManager mInstance;

	/**
	 * 60 * 1000 = 60000 milliseconds, passed to HttpUtils as the timeout.
	 */
	private static final int CONN_TIME_OUT = 60 * 1000;

	private HttpUtils mHttpUtils;
	private OperateSharePreferences mOperateSharePreferences;
	private Context mContext;

	private NetReqManager() {

	}

	public static synchronized NetReqManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetReqManager();
		}
		return mInstance;
	}

	public void init(Context contex,
			OperateSharePreferences operateSharePreferences) {
		mContext = contex;
		mOperateSharePreferences = operateSharePreferences;
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils(CONN_TIME_OUT);
			mHttpUtils.configCurrentHttpCacheExpiry(0);
		}
	}

	public void post(String serverUrl, Map<String, Object> paramsMap,
			RequestCallBack<String> callBack) {
		String token = mOperateSharePreferences.getAccessToken();
		// For example, HUG with token "abc" gives HOST_ADDRESS + "worry/hug?token=abc". A null
		// token becomes the text "null" through string concatenation.
		String url = NetReqAddress.HOST_ADDRESS + serverUrl + "?token=" + token;
		// the access token is kept out of the logs
		String logUrl = NetReqAddress.HOST_ADDRESS + serverUrl;
		LogUtils.e("url=" + logUrl + "\nparams=" + paramsMap.toString());
		try {
			RequestParams requestParams = new RequestParams("UTF-8");
			StringEntity stringEntity = new StringEntity(mapToJson(paramsMap), "UTF-8");
			requestParams.setBodyEntity(stringEntity);
			requestParams.setContentType("application/json");
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
		} catch (Exception e) {
			// A failure here is only printed, so the callback is never called for this request.
			e.printStackTrace();
		}
		ShowLogUtils.i("[URL] = " + logUrl);
	}

	private String mapToJson(Map<String, Object> paramsMap) {
		// Each map entry becomes a JSON field; for example, {type=1, text="hi"} gives
		// {"type":1,"text":"hi"}. Field order follows the map and is not fixed.
		JSONObject jsonObject = new JSONObject(paramsMap);
		return jsonObject.toString();
	}

}
