/*
 * Keeps the signed-in user's profile and assorted app flags in one private SharedPreferences file,
 * reached through a lazily created process-wide instance. getInstance must be followed by
 * init(Context) before any getter or setter, because every method uses the mSharedPreferences
 * field that init assigns. Each setter opens its own Editor and commits synchronously, so a call
 * returns only after the write is done. getUserInformation and saveUserInformation map a
 * RegisterBean to and from fixed keys, and clearUserInformation reuses the save path with a fresh
 * bean. getDeviceToken falls back to the Umeng registration id and caches it under DEVICE_TOKEN.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.umeng.message.UmengRegistrar;

import model.RegisterBean;

public class OperateSharePreferences {

	public static final String TAG = "tag";
	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile OperateSharePreferences mInstance = null;
	// 存储用户信息
	public static final String VERSIONS = "versions";

	public final static String UID = "uid";
	public final static String HEAD = "head";
	public final static String NAME = "name";
	public final static String SEX = "sex";
	public static final String ROLE = "role";
	public static final String TOKEN = "token";
	public static final String PWD = "pwd";
	public static final String MOBILE = "mobile";
	public static final String MARRY = "marry";
	public static final String PROFESSION = "profession";
	public static final String AGE = "age";
	public static final String GUIDE = "guide";
	public static final String IS_THIRD_LOGIN = "thirdLogin";
	public static final String LISTENER = "listener";
	public static final String worryId="worryId";
	public final static String Time = "time";
	// 存固定键值对
	public final static String RED = "red";
	public final static String Caifu = "caifu";
	public final static String Wowen = "wowen";
	// 存储用户模式信息
	public static final String MODE_TYPE = "mode_Type";
	public static final String MOOD_TYPE = "mood_Type";

	/**
	 * Null until init runs; every other method dereferences it, so calling one before init throws
	 * NullPointerException.
	 */
	private SharedPreferences mSharedPreferences;

	private OperateSharePreferences() {

	}

	/**
	 * The outer null check skips locking once the instance exists; the inner check, under the
	 * class lock, stops two threads that both saw null from each creating one.
	 */
	public static OperateSharePreferences getInstance() {
		if (mInstance == null)
			synchronized (OperateSharePreferences.class) {
				if (mInstance == null) {
					mInstance = new OperateSharePreferences();
				}
			}
		return mInstance;
	}

	public void init(Context context) {
		// The file name is the package name plus "_preferences", e.g. package "app.x" gives
		// "app.x_preferences"; VERSIONS is rewritten as 1 on every init call.
		String name = context.getPackageName() + "_preferences";
		mSharedPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		mSharedPreferences.edit().putInt(VERSIONS, 1).commit();
	}

	/**
	 * Missing keys fall back to defaults: -1 for uid, marriage and age, 0 for sex and role, and an
	 * empty string for head, name, token and profession. getRole() reads the same ROLE key with a
	 * default of 1, so the two reads differ when ROLE was never written.
	 */
	public RegisterBean getUserInformation() {
		RegisterBean registerBean = new RegisterBean();
		registerBean.setUid(mSharedPreferences.getInt(UID, -1));
		registerBean.setHead(mSharedPreferences.getString(HEAD, ""));
		registerBean.setName(mSharedPreferences.getString(NAME, ""));
		registerBean.setSex(mSharedPreferences.getInt(SEX, 0));
		registerBean.setRole(mSharedPreferences.getInt(ROLE, 0));
		registerBean.setToken(mSharedPreferences.getString(TOKEN, ""));
		registerBean.setMarry(mSharedPreferences.getInt(MARRY, -1));
		registerBean.setAge(mSharedPreferences.getInt(AGE, -1));
		registerBean.setProfession(mSharedPreferences.getString(PROFESSION, ""));
		return registerBean;
	}

	public void saveUserInformation(RegisterBean registerBean, String mobile,
			String pwd) {
		// All profile fields go through one Editor and one commit, so they are stored together
		// rather than key by key.
		Editor editor = mSharedPreferences.edit();
		editor.putString(TOKEN, registerBean.getToken());
		int uid = registerBean.getUid();
		editor.putInt(ROLE, registerBean.getRole());
		editor.putInt(UID, uid);
		editor.putString(NAME, registerBean.getName());
		editor.putString(HEAD, registerBean.getHead());
		editor.putInt(SEX, registerBean.getSex());
		editor.putInt(MARRY, registerBean.getMarry());
		editor.putString(PROFESSION, registerBean.getProfession());
		editor.putInt(AGE, registerBean.getAge());
		// Mobile is only stored for a positive uid; for uid 0 or less the old MOBILE value stays as
		// it was. The password is never kept, and one an earlier version kept is removed.
		if (uid > 0) {
			editor.putString(MOBILE, mobile);
		}
		editor.remove(PWD);

		editor.commit();
	}

	public void setIsListener() {
		Editor edit = mSharedPreferences.edit();
		edit.putBoolean(LISTENER, true);
		edit.commit();
	}
	
	
	public void setResonanceID(int Id){
		Editor edit = mSharedPreferences.edit();
		edit.putInt(worryId, Id);
		edit.commit();
	}
	
	public int getResonanceID(){
		// Returns 0 when no id has been stored.
		return mSharedPreferences.getInt(worryId, 0);
		}

	
	public void setCurrentData(String data){
		Editor edit = mSharedPreferences.edit();
		edit.putString(Time, data);
		edit.commit();
	}
	public String getCurrentData(){
		// Reads the "time" key written by setCurrentData; empty string when unset.
		return  mSharedPreferences.getString(Time, "");
	}
	
	//保存点击情况
public void setNotifyOnclick(int flag){
	Editor edit = mSharedPreferences.edit();
	edit.putInt(RED, flag);
	edit.commit();
}

public int getNotifyOnclick(){
	// The RED, Caifu and Wowen flags each default to 0 when never set.
	return mSharedPreferences.getInt(RED, 0);
}
//默认没有点击
public void setNotifyCaifuOnclick(int flag){
	Editor edit = mSharedPreferences.edit();
	edit.putInt(Caifu, flag);
	edit.commit();
}

public int getNotifyCaifuOnclick(){
	return mSharedPreferences.getInt(Caifu, 0);
}

//默认没有点击
public void setNotifyWOwenOnclick(int flag){
	Editor edit = mSharedPreferences.edit();
	edit.putInt(Wowen, flag);
	edit.commit();
}

public int getNotifyWOwenOnclick(){
	return mSharedPreferences.getInt(Wowen, 0);
}

	/**
	 * 获取登录手机
	 * 
	 * @return
	 */
	public String getLoginMobile() {
		// Unlike the other string getters this returns null, not an empty string, when no mobile
		// was saved.
		return mSharedPreferences.getString(MOBILE, null);
	}

	public void putString(String key, String value) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		Editor editor = mSharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void put(String key, Object value) {
		// An Integer is stored through putInt after a round trip through its decimal string; any
		// other object is stored as its toString(), so a Long or Boolean becomes a string entry,
		// and a null value throws NullPointerException.
		if (value instanceof Integer) {
			int valueInt = Integer.parseInt(value.toString());
			putInt(key, valueInt);
		} else {
			String valueString = value.toString();
			putString(key, valueString);
		}
	}

	/**
	 * Overwrites the profile with a fresh bean's values instead of removing keys. MOBILE is kept
	 * unless that bean's uid is positive.
	 */
	public void clearUserInformation() {
		RegisterBean registerBean = new RegisterBean();
		saveUserInformation(registerBean, null, null);
	}

	public String getAccessToken() {
		// Builds the whole profile only to return its token, which is "" when none was saved.
		RegisterBean registerBean = getUserInformation();
		return registerBean.getToken();
	}

	/**
	 * 设置用户情绪模式
	 * 
	 * @param type
	 * @return
	 */
	public boolean setMoodType(int type) {
		// Returns the commit result, true only when the write reached storage.
		return mSharedPreferences.edit().putInt(MOOD_TYPE, type).commit();
	}

	/**
	 * 设置用户模式类型
	 * 
	 * @param type
	 * @return
	 */
	public boolean setModeType(int type) {
		return mSharedPreferences.edit().putInt(MODE_TYPE, type).commit();
	}

	/**
	 * 获取模式类型。默认用户为倾诉者模式
	 * 
	 * @return
	 */
	public int getModeType() {
		// Default 1 when unset; getMoodType defaults to 3 and getSwitchType and getRole to 1.
		return mSharedPreferences.getInt(MODE_TYPE, 1);
	}

	public int getMoodType() {
		return mSharedPreferences.getInt(MOOD_TYPE, 3);
	}

	/**
	 * 设置用户角色类型
	 * 
	 * @param type
	 * @return
	 */
	public boolean setRole(int type) {
		return mSharedPreferences.edit().putInt(ROLE, type).commit();
	}

	/**
	 * 设置switchType 1倾诉者，0listenit
	 * 
	 * @param type
	 * @return
	 */
	public int setSwitchType(int type) {
		// The "switchType" key has no constant, so the getter and any other reader must use the
		// same literal.
		mSharedPreferences.edit().putInt("switchType", type).commit();
		return type;
	}

	/**
	 * 获取switchType。默认用户为倾诉者模式
	 * 
	 * @return
	 */
	public int getSwitchType() {
		return mSharedPreferences.getInt("switchType", 1);
	}

	/**
	 * 获取角色类型。默认用户为倾诉者模式
	 * 
	 * @return
	 */
	public int getRole() {
		return mSharedPreferences.getInt(ROLE, 1);
	}

	public static final String DEVICE_TOKEN = "deviceToken";

	/**
	 * 设置用户deviceToken
	 * 
	 * @param deviceToken
	 * @return
	 */
	public String setDeviceToken(String deviceToken) {
		// Returns its argument unchanged so callers can store and use the value in one expression.
		mSharedPreferences.edit().putString(DEVICE_TOKEN, deviceToken).commit();
		return deviceToken;
	}

	public String getDeviceToken() {
		String stringDeviceToken = mSharedPreferences.getString(DEVICE_TOKEN,
				"");
		// A missing or empty cached token triggers a lookup of the Umeng registration id with
		// MyApplication's context, and the result is written back so later calls read it from
		// preferences; if the lookup is empty as well, the next call repeats it.
		if (TextUtils.isEmpty(stringDeviceToken)) {
			stringDeviceToken = UmengRegistrar.getRegistrationId(MyApplication
					.getAppContext());
			setDeviceToken(stringDeviceToken);
		}
		return stringDeviceToken;
	}

	/**
	 * 设置推广码
	 * 
	 * @param inviteCode
	 * @return
	 */
	public String setInviteCode(String inviteCode) {
		mSharedPreferences.edit().putString(INVITE_CODE, inviteCode).commit();
		return inviteCode;
	}

	/**
	 * 获取推广码
	 * 
	 * @return
	 */
	public String getInviteCode() {
		return mSharedPreferences.getString(INVITE_CODE, "");
	}

	public static final String INVITE_CODE = "inviteCode";

	/**
	 * set用户默认教程
	 * 
	 * @param code
	 * @return
	 */
	public boolean putGuide(String code) {
		boolean ifsucceed = false;
		// Appends the code plus a comma to the stored list, e.g. "" then "a" gives "a,", then "b"
		// gives "a,b,". A null or empty code writes nothing and returns false, and a code already
		// present is appended again.
		if (!TextUtils.isEmpty(code)) {
			String guide = getGuide();
			guide = guide + code + ",";
			ifsucceed = mSharedPreferences.edit().putString(GUIDE, guide)
					.commit();
		}

		return ifsucceed;
	}

	/**
	 * 看过的教程
	 * 
	 * @return
	 */
	public String getGuide() {
		return mSharedPreferences.getString(GUIDE, "");
	}
	
	/**
	 * 首页欢迎页
	 */
	
	public String getwelcome() {
		// Uses the literal "welcome" key shared with setwelcome; empty string when unset.
		return mSharedPreferences.getString("welcome", "");
	}
	

	public void setwelcome(String welcome) {
		Editor edit = mSharedPreferences.edit();
		edit.putString("welcome", welcome);
		edit.commit();
	}
}
