/*
 * Keeps open BaseActivity instances in one static list in the order they were added, so index 0 is
 * the bottom of the stack, and finishes or drops them by index or by fully qualified class name.
 * Lookups by name act on the first match only. finishAllSaveIndex finishes every entry from an
 * index upward and then trims the list. It sets clearStack while it runs, so remove(String) leaves
 * the list alone until the trim is done.
 */
package utils;

import activity.BaseActivity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityUtils {
	// 移除
	public static void remove(int index) {
		activitys.remove(index);
	}

	// 关闭
	public static void finish(int index) {
		// Indexes at or past the end of the list are ignored.
		if (index < activitys.size()) {
			BaseActivity activity = activitys.get(index);
			finish(activity);
		}
	}

	private static void finish(BaseActivity activity) {
		if (activity != null)
			activity.finish();
	}

	// 关闭所有，除了最底部的MainActivity
	public static synchronized void finishAllWithoutMain() {
		finishAllSaveIndex(1);
	}

	// 关闭所有的activity
	public static synchronized void finishAll() {
		finishAllSaveIndex(0);
		// The list is left null here; put creates a new one on the next add.
		activitys = null;
	}

	/**
	 * @param index
	 *            某个activity的下标，该下标及其后面的activity都会被关闭，该下标前面的activity不会被关闭
	 */
	public static synchronized void finishAllSaveIndex(int index) {
		clearStack = true;
		// For example, index 2 with five entries finishes entries 2, 3 and 4.
		for (int i = index; i < activitys.size(); i++) {
			BaseActivity activity = activitys.get(i);
			finish(activity);
		}
		removeAllSaveIndex(index);
	}

	/**
	 * @param index
	 *            某个activity的下标，该下标前面的activity保留在列表中，其余的从列表中移除
	 */
	private static synchronized void removeAllSaveIndex(int index) {
		ArrayList<BaseActivity> temp = new ArrayList<BaseActivity>();
		// Keeps entries 0 to index-1; for example, index 1 keeps only the bottom activity.
		for (int i = 0; i < index; i++) {
			temp.add(activitys.get(i));
		}
		activitys.clear();
		activitys.addAll(temp);
		clearStack = false;
	}

	/**
	 * 通过activity类名获得activity
	 */
	public static Activity getActivityByClsName(String clsName) {
		for (int i = 0; i < activitys.size(); i++) {
			Activity activity = activitys.get(i);
			String activityCls = activity.getClass().getName();
			if (activityCls.equals(clsName)) {
				return activity;
			}
		}
		// With no match, a new Activity that was never started is returned instead of null.
		return new Activity();
	}

	/**
	 * 通过下标批量关闭activity
	 */
	public static void finish(int... index) {
		for (int i = 0; i < index.length; i++) {
			finish(index[i]);
		}
	}

	/**
	 * 通过activity类名结束activity
	 */
	public static void finish(String clsName) {
		for (int i = 0; i < activitys.size(); i++) {
			BaseActivity activity = activitys.get(i);
			String activityCls = activity.getClass().getName();
			if (activityCls.equals(clsName)) {
				finish(activity);
				break;
			}
		}
	}

	// 通过类名批量关闭activity
	public static void finish(String... clsNames) {
		for (String curCls : clsNames) {
			finish(curCls);
		}
	}

	/**
	 * 关闭该activity上面的activity
	 * 
	 * @param clsName
	 */
	public static void finishTo(String clsName) {
		for (int i = 0; i < activitys.size(); i++) {
			Activity activity = activitys.get(i);
			String cls = activity.getClass().getName();
			if (cls.equals(clsName)) {
				// Keeps the matched activity and everything below it; a match at 1 finishes
				// entries from 2 upward.
				finishAllSaveIndex(i + 1);
				break;
			}
		}
	}

	public static boolean activityInStack(String cls) {
		for (Activity a : activitys) {
			if (cls.equals(a.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通过类名移除Activtiy
	 */
	public static void remove(String clsName) {
		// Skipped while finishAllSaveIndex is running, because that method rebuilds the list
		// itself.
		if (!clearStack) {
			for (int i = 0; i < activitys.size(); i++) {
				Activity activity = activitys.get(i);
				String activityCls = activity.getClass().getName();
				if (activityCls.equals(clsName)) {
					remove(i);
					break;
				}
			}
		}
	}

	// 集合
	public static ArrayList<BaseActivity> activitys = new ArrayList<BaseActivity>();
	public static boolean clearStack;

	public static void put(BaseActivity activity) {
		if (activitys == null) {
			activitys = new ArrayList<BaseActivity>();
		}
		activitys.add(activity);
	}
}
