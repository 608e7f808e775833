/*
 * Singleton that builds JSON request bodies for mood actions and sends them through the
 * NetReqManager given to init. init must run before any request method, or mNetReqManager is null.
 * Each method puts its arguments into a HashMap under fixed keys and posts it to one NetReqAddress
 * path. It passes a callback that turns the reply into listener calls. For example,
 * expressMood(ctx, 1, "hi", PUBLIC_MOOD, l) sends {"type":1,"text":"hi","is_public":1} to
 * EXPRESS_MOOD.
 */
package mood;

import android.content.Context;

import java.util.HashMap;

import mood.ExpressMoodCallback.OnExpressMoodListener;
import mood.OnHugCallback.OnHugListener;

import net.CustomRequestCallback;
import net.NetReqAddress;
import net.NetReqManager;

public class MoodManager {
	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile MoodManager mInstance;
	
	public static final int PUBLIC_MOOD = 1;
	public static final int PRIVATE_MOOD = 0;
	
	private static final String TYPE = "type";
	private static final String TEXT = "text";
	private static final String IS_PUBLIC = "is_public";
	/**
	 * addCare also sends its talkId under this "worryId" key.
	 */
	private static final String MOOD_ID = "worryId";
	
	private MoodManager(){
		
	}
	
	public static MoodManager getInstance(){
		if(mInstance == null){
			synchronized (MoodManager.class) {
				if(mInstance == null){
					mInstance = new MoodManager();
				}
			}
		}
		return mInstance;
	}
	
	private NetReqManager mNetReqManager;
	public void init(NetReqManager manager){
		mNetReqManager = manager;
	}
	
	public void expressMood(Context context,int type,String text,int isPublic,OnExpressMoodListener listener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(TYPE, type);
		map.put(TEXT, text);
		map.put(IS_PUBLIC, isPublic);
		mNetReqManager.post(NetReqAddress.EXPRESS_MOOD, map, new ExpressMoodCallback(context,listener));
	}

	public void hug(Context context,String moodId,OnHugListener listener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(MOOD_ID, moodId);
		mNetReqManager.post(NetReqAddress.HUG, map, new OnHugCallback(context, listener));
	}
	
	public void closeMood(String moodId,CustomRequestCallback callback){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(MOOD_ID, moodId);
		mNetReqManager.post(NetReqAddress.CLOSE_MOOD, map, callback);
	}
	
	/**
	 * publicLevel goes under the "type" key, the same key expressMood uses for its type argument.
	 */
	public void setMoodType(int publicLevel,CustomRequestCallback callback){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(TYPE, publicLevel);
		mNetReqManager.post(NetReqAddress.SET_MOOD_TYPE, map, callback);
	}
	
	public void addSorry(Context context,String moodId,OnAddSorryListener listener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(MOOD_ID, moodId);
		mNetReqManager.post(NetReqAddress.ADD_SORRY, map, new AddSorryCallback(context,listener));
	}
	
	/**
	 * Posts to ACCEPT_ORDER but reuses AddSorryCallback, so the reply must also contain talkId or
	 * the listener gets onFailure.
	 */
	public void addCare(Context context,String talkId,OnAddSorryListener listener){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(MOOD_ID, talkId);
		mNetReqManager.post(NetReqAddress.ACCEPT_ORDER, map, new AddSorryCallback(context,listener));
	}
	
}
