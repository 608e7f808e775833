/*
 * Keeps a list of listeners for each string key and passes every notifyContentUpdateSuccess call's
 * arguments to each listener under that key. register and unregister change the map under the
 * instance lock. Notify copies the key's list under the same lock and then calls the listeners
 * outside it. A listener can therefore register or unregister during delivery without breaking the
 * loop.
 */
package contents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process bus: notifyContentUpdateSuccess(key, args) reaches every listener registered for key.
 */
public class ContentsManager {

	/**
	 * volatile lets the double-checked creation in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ContentsManager mInstance;

	private final Map<String, List<OnContentUpdateListener>> mListeners = new HashMap<String, List<OnContentUpdateListener>>();

	private ContentsManager() {

	}

	public static ContentsManager getInstance() {
		if (mInstance == null) {
			synchronized (ContentsManager.class) {
				if (mInstance == null) {
					mInstance = new ContentsManager();
				}
			}
		}
		return mInstance;
	}

	public synchronized void register(OnContentUpdateListener listener) {
		List<OnContentUpdateListener> list = mListeners.get(listener.getKey());
		if (list == null) {
			list = new ArrayList<OnContentUpdateListener>();
			mListeners.put(listener.getKey(), list);
		}
		// Adding the same listener twice stores it twice, so it then receives each update twice.
		list.add(listener);
	}

	public synchronized void unregister(OnContentUpdateListener listener) {
		List<OnContentUpdateListener> list = mListeners.get(listener.getKey());
		if (list != null) {
			list.remove(listener);
		}
	}

	public void notifyContentUpdateSuccess(String key, Object... args) {
		List<OnContentUpdateListener> list;
		synchronized (this) {
			list = mListeners.get(key);
			if (list == null) {
				return;
			}
			list = new ArrayList<OnContentUpdateListener>(list);
		}
		for (OnContentUpdateListener l : list) {
			l.onContentUpdateSucceed(args);
		}
	}
}
