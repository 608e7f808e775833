/*
 * Lazy double-checked singleton that turns list and profile queries into POST calls on the
 * injected NetReqManager. Each method builds a parameter map, most of them starting from the
 * shared start/size paging map, and picks an address from NetReqAddress. It then passes a callback
 * object that wraps the caller's listener, in some cases together with start. The manager keeps no
 * state for a request after posting it.
 */
package resonance;

import android.content.Context;

import java.util.HashMap;

import net.NetReqAddress;
import net.NetReqManager;

import resonance.GetExpertListCallback.OnGetExpertListener;
import resonance.GetListenerInfoCallback.OnGetListenerInfoListener;
import resonance.GetOrderListCallback.OnGetOrderListListener;
import resonance.GetPopularShareListCallback.OnGetPopularShareListener;
import resonance.GetSameMoodListCallback.OnGetSameMoodListener;

import share.GetAppClassListCallback;
import share.GetAppClassListCallback.OnGetAppClassListener;
import share.GetApplyListCallback;
import share.GetApplyListCallback.OnGetApplyListener;
import share.GetCareListCallback;
import share.GetCareListCallback.OnGetCareListener;

/**
 * Singleton for the list and profile endpoints; init must run before any request method.
 */
public class ResonanceManager {

	/**
	 * volatile, so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile ResonanceManager mInstance;

	private static final String START = "start";
	private static final String SIZE = "size";
	private static final String TYPE = "type";

	private ResonanceManager() {

	}

	public static ResonanceManager getInstance() {
		// The first check skips locking once the instance exists; the second, inside the lock,
		// stops two threads from creating two instances.
		if (mInstance == null) {
			synchronized (ResonanceManager.class) {
				if (mInstance == null) {
					mInstance = new ResonanceManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Used by every request method; it stays null until init runs, so an earlier request throws
	 * NullPointerException.
	 */
	private NetReqManager mNetReqManager;
	public void init(NetReqManager manager) {
		mNetReqManager = manager;
	}

	/**
	 * A fresh map on each call, so callers can add keys without touching other requests: page(20,
	 * 10) gives start=20, size=10.
	 */
	private HashMap<String, Object> page(int start, int size) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(START, start);
		map.put(SIZE, size);
		return map;
	}

	public void getSameMoodList(Context context, int moodType, int start, int size, OnGetSameMoodListener listener) {
		HashMap<String, Object> map = page(start, size);
		map.put(TYPE, moodType);
		// The callback also receives start, as it does for the hot list and the expert list.
		mNetReqManager.post(NetReqAddress.GET_SAME_MOOD_LIST, map, new GetSameMoodListCallback(context, start, listener));
	}

	public void getSameMoodListHot(Context context, int moodType, int start, int size, OnGetSameMoodListener listener) {
		HashMap<String, Object> map = page(start, size);
		map.put(TYPE, moodType);
		// Same parameters and callback as getSameMoodList; only the address differs.
		mNetReqManager.post(NetReqAddress.GET_SAME_MOOD_Hot, map, new GetSameMoodListCallback(context, start, listener));
	}

	/**
	 * gender "" = any, type -1 = any category.
	 */
	public void getExpertList(Context context, String gender, int type, int start, int size, OnGetExpertListener listener) {
		HashMap<String, Object> map = page(start, size);
		// Gender is sent under key sex exactly as given, so an empty string is sent rather than
		// left out.
		map.put("sex", gender);
		map.put(TYPE, type);
		mNetReqManager.post(NetReqAddress.GET_EXPERT_LIST, map, new GetExpertListCallback(context, start, listener));
	}

	public void getListenerInfo(Context context, String userId, OnGetListenerInfoListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// No paging; uid is the only parameter.
		map.put("uid", userId);
		mNetReqManager.post(NetReqAddress.GET_LISTENER_INFO, map, new GetListenerInfoCallback(context, listener));
	}

	/**
	 * status 0 = not handled, 1 = ongoing, 2 = all.
	 */
	public void getOrderList(Context context, int start, int size, int status, OnGetOrderListListener listener) {
		HashMap<String, Object> map = page(start, size);
		map.put("status", status);
		// This callback gets no start, unlike the same-mood and expert lists.
		mNetReqManager.post(NetReqAddress.GET_ORDER_LIST, map, new GetOrderListCallback(context, listener));
	}

	public void getPopularShareList(Context context, int start, int size, int type, OnGetPopularShareListener listener) {
		HashMap<String, Object> map = page(start, size);
		map.put(TYPE, type);
		mNetReqManager.post(NetReqAddress.GET_POPULAR_SHARE_LIST, map, new GetPopularShareListCallback(context, listener));
	}

	public void getApplyList(Context context, int start, int size, OnGetApplyListener listener) {
		// This method and the next share GetApplyListCallback and OnGetApplyListener, so one
		// listener type serves both addresses.
		mNetReqManager.post(NetReqAddress.GET_APPLY_LIST, page(start, size), new GetApplyListCallback(context, listener));
	}

	public void getAppZhuantiList(Context context, int start, int size, OnGetApplyListener listener) {
		mNetReqManager.post(NetReqAddress.GET_APPZHUANTI_LIST, page(start, size), new GetApplyListCallback(context, listener));
	}

	/**
	 * Paging only, no type filter.
	 */
	public void getAppClassList(Context context, int start, int size, OnGetAppClassListener listener) {
		mNetReqManager.post(NetReqAddress.GET_APPCLASS_LIST, page(start, size), new GetAppClassListCallback(context, listener));
	}

	public void getCareList(Context context, int start, int size, OnGetCareListener listener) {
		mNetReqManager.post(NetReqAddress.GET_CARE_LIST, page(start, size), new GetCareListCallback(context, listener));
	}
}
