/*
 * Turns server JSON responses into model objects for listeners, moods, orders and popular shares.
 * Some list parsers walk the response's list array and call a per-item parser; others hand the
 * whole response text to ProcessJson and read the list off the resulting bean. Item parsers mix
 * two styles. Direct JSONObject getters throw JSONException when a key is missing or mistyped,
 * while the inherited getValueForKey substitutes null or zero, so only the fields read the second
 * way are optional in the payload.
 */
package resonance;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.ListenerObj;
import model.MoodListObjBean;
import model.MoodObj;
import model.OrderDetailBean;
import model.ResonanceObj;

import net.ParserBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ProcessJson;

public class ResonanceParser extends ParserBase {

    // Common
    private static final String DATA = "data";

    // 获取同时刻或同心情列表
    private static final String LIST = "list";
    private static final String USER_NAME = "name";
    private static final String MOOD_ID = "worryId";
    private static final String CONTENT = "text";
    private static final String IS_HUG = "hug";
    /**
     * Same key as USER_ID, so the creator id and the user id read the same field.
     */
    private static final String CREATOR_ID = "uid";
    private static final String SORRY_NUM = "sorryNum";
    private static final String HOTID = "hotId";
    private static final String USER_ID = "uid";
    private static final String LISTEN_NUM = "listenNum";
    private static final String PRAISE_RATE = "praiseRate"; // 点赞概率

    private static final String USER_PROFILE_URL = "head";
    private static final String PRICE = "price";
    private static final String AGE = "age";
    private static final String GENDER = "sex";
    private static final String PROFESSION = "profession";

    private static final String MARRY = "marry";
    /**
     * SUMMARY maps to this same key. getListenerInfo reads it strictly as the summary and
     * leniently as the profile, so a missing key still fails that parse, while getExpertInfo
     * tolerates its absence.
     */
    private static final String PROFILE = "profile"; // 简介
    private static final String BACKGROUND_URL = "background"; // 封面
    private static final String TAG = "tag";
    private static final String GOOD_AT = "goodAt";
    private static final String NICKNAME = "nickName"; // 昵称

    // 热门分享
    private static final String POPULAR_SHARE_CONTENT = "title";
    private static final String POPULAR_SHARE_URL = "url";
    private static final String COMMENT_COUNT = "commentNum";

    private static final String BEATRATE = "beatRate";
    private static final String EXP = "exp"; // 听众经验
    private static final String LEVEL = "level"; // 听众等级
    private static final String LISTEN_TIME = "listenTime"; // 听众倾听时长
    private static final String MOBILE = "mobile";
    private static final String CREDENTIALS = "credentials";

    // 听众基本信息，基本和听众列表，听众信息使用同一个class
    private static final String SUMMARY = "profile"; // 听众简介

    // 解析听众列表
    public static List<ListenerObj> getExpertList(JSONObject jsonObject)
            throws JSONException {

        // A response without a list array throws here, and an empty array yields an empty list.
        List<ListenerObj> list = new ArrayList<ListenerObj>();
        JSONArray jsonArray = jsonObject.getJSONArray(LIST);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            list.add(getExpertInfo(object));

        }

        return list;

    }

    // 解析听众列表中的单个听众信息
    public static ListenerObj getExpertInfo(JSONObject data)
            throws JSONException {
        ListenerObj pojo = new ListenerObj();
        // Fields read with plain JSONObject getters are required. A missing key or a non-numeric
        // value for an int getter aborts this entry and, through getExpertList, the whole list.
        pojo.setId(data.getString(USER_ID));
        pojo.setName(data.getString(USER_NAME));
        pojo.setGender(data.getInt(GENDER));
        pojo.setListenNum(data.getInt(LISTEN_NUM));
        pojo.setPraiseRate(data.getInt(PRAISE_RATE));
        pojo.setProfileUrl(data.getString(USER_PROFILE_URL));
        pojo.setPrice(data.getInt(PRICE));
        pojo.setAge(data.getInt(AGE));
        pojo.setMarry(data.getInt(MARRY));
        pojo.setProfession(data.getString(PROFESSION));
        // From here on, fields go through getValueForKey, so absent keys become null for strings
        // and 0 for integers; for example, a payload without acceptNumber sets 0.
        pojo.setProfile(getValueForKey(data, PROFILE, String.class));
        pojo.setBackGround(getValueForKey(data, BACKGROUND_URL,
                String.class));
        pojo.setUid(getValueForKey(data, CREATOR_ID, String.class));
        // The title is filled from the same profile key as the profile field.
        pojo.setTitle(getValueForKey(data, PROFILE, String.class));
        pojo.setAcceptNumber(getValueForKey(data, "acceptNumber",
                Integer.class));
        pojo.setQuestions(getValueForKey(data, "questions", Integer.class));

        pojo.setTag(data.getString(TAG));
        // goodAt must be an array of integers, and its elements are copied in order, so [2, 5]
        // becomes the list 2, 5.
        JSONArray jsonArray_goodat = data.getJSONArray(GOOD_AT);
        List<Integer> list_goodat = new ArrayList<Integer>();
        for (int i = 0; i < jsonArray_goodat.length(); i++) {
            list_goodat.add(jsonArray_goodat.getInt(i));
        }
        pojo.setGoodAt(list_goodat);
        pojo.setLevel(data.getInt(LEVEL)); // 听众等级
        return pojo;
    }

    // 解析听众基本信息
    public static ListenerObj getListenerInfo(JSONObject data)
            throws JSONException {
        ListenerObj pojo = new ListenerObj();
        pojo.setId(data.getString(USER_ID));
        pojo.setName(data.getString(USER_NAME));
        pojo.setGender(data.getInt(GENDER));

        pojo.setProfileUrl(data.getString(USER_PROFILE_URL));
        pojo.setListenNum(data.getInt(LISTEN_NUM));
        pojo.setPraiseRate(data.getInt(PRAISE_RATE));
        pojo.setLevel(data.getInt(LEVEL));
        // Price is read as a double here, whereas getExpertInfo uses getInt, which truncates a
        // value such as 9.5 to 9.
        pojo.setPrice(data.getDouble(PRICE));
        pojo.setSummary(data.getString(SUMMARY));
        pojo.setListenTime(data.getInt(LISTEN_TIME));
        pojo.setMarry(data.getInt(MARRY));
        pojo.setProfession(data.getString(PROFESSION));

        pojo.setTag(data.getString(TAG));
        pojo.setProfile(getValueForKey(data, PROFILE, String.class));
        // Absent optional counters default to 0 and absent optional strings to null; a mobile or
        // credentials value that is empty or the text "null" also becomes null.
        pojo.setBeatRate(getValueForKey(data, BEATRATE, Integer.class));
        pojo.setExp(getValueForKey(data, EXP, Integer.class));
        pojo.setMobile(getValueForKey(data, MOBILE, String.class));
        pojo.setCredentials(getValueForKey(data, CREDENTIALS,
                String.class));
        pojo.setInCome(getValueForKey(data, "inCome", Integer.class));
        pojo.setQuestions(getValueForKey(data, "questions", Integer.class));

        JSONArray jsonArray_goodat = data.getJSONArray(GOOD_AT);
        List<Integer> list_goodat = new ArrayList<Integer>();
        for (int i = 0; i < jsonArray_goodat.length(); i++) {
            list_goodat.add(jsonArray_goodat.getInt(i));
        }
        pojo.setGoodAt(list_goodat);
        return pojo;
    }

    // 解析同心情或者同时刻列表

    public static List<MoodListObjBean> getSameMoodList(JSONObject object)
            throws JSONException {
        // The whole response is turned back into text and mapped by ProcessJson onto a
        // MoodListObjBean. Its list property holds the items, so the same class serves both as
        // wrapper and as item type.
        MoodListObjBean objCareListBean = ProcessJson.processMyJson(object.toString(), MoodListObjBean.class);
        List<MoodListObjBean> listBeans = new ArrayList<MoodListObjBean>();
        listBeans = objCareListBean.getList();
        return listBeans;
    }

    public static List<MoodListObjBean> getCareList(JSONObject object)
            throws JSONException {
        // Writes the full response body to the error log before parsing.
        Log.e("tag", "关怀列表---" + object.toString());
        MoodListObjBean objCareListBean = ProcessJson.processMyJson(object.toString(), MoodListObjBean.class);
        List<MoodListObjBean> listBeans = new ArrayList<MoodListObjBean>();
        // Unlike getSameMoodList, the items come from the bean's data property rather than its
        // list.
        listBeans = objCareListBean.getData();
        return listBeans;
    }

    // 解析订单列表
    public static List<OrderDetailBean> getorderList(JSONObject object)
            throws JSONException {
        Log.e("tag", "hahahhhhhh----" + object.toString());
        // Follows the same pattern as the mood lists: OrderDetailBean is also the wrapper, and its
        // list property supplies the orders.
        OrderDetailBean objCareListBean = ProcessJson.processMyJson(object.toString(), OrderDetailBean.class);
        List<OrderDetailBean> listBeans = new ArrayList<OrderDetailBean>();
        listBeans = objCareListBean.getList();
        return listBeans;
    }

    public static MoodObj getSameMoodItem(JSONObject object)
            throws JSONException {

        MoodObj moodListObj = new MoodObj();
        moodListObj.setContent(object.getString(CONTENT));
        moodListObj.setMoodId(object.getString(MOOD_ID));
        moodListObj.setCreatorId(object.getString(CREATOR_ID));
        // hug must be a JSON boolean here, because getBoolean does not accept 0/1 the way
        // getValueForKey does for Boolean.
        moodListObj.setIsHugged(object.getBoolean(IS_HUG));
        moodListObj.setSameFeelingNum(object.getInt(SORRY_NUM));
        moodListObj.setHead(object.getString(USER_PROFILE_URL));
        moodListObj.setNickName(object.getString(NICKNAME));
        // Gender is read as a string here, whereas getExpertInfo reads the same sex key as an int.
        moodListObj.setSex(object.getString(GENDER));
        return moodListObj;

    }

    // 解析热门分享页面
    public static List<ResonanceObj> getPopularShareList(JSONObject jsonObject)
            throws JSONException {

        List<ResonanceObj> list = new ArrayList<ResonanceObj>();
        // Entries come from the list array, and any entry missing url, commentNum or background
        // makes the whole call throw.
        JSONArray jsonArray = jsonObject.getJSONArray(LIST);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            list.add(getPopularShareItem(object));

        }

        return list;

    }

    // 解析热门分享的单个条目
    private static ResonanceObj getPopularShareItem(JSONObject object)
            throws JSONException {

        ResonanceObj item = new ResonanceObj();
        item.setContentUrl(object.getString(POPULAR_SHARE_URL));
        item.setCommentCount(object.getInt(COMMENT_COUNT));
        // Title, hotId and text are optional and become null when absent, empty or the text
        // "null".
        item.setContentText(getValueForKey(object,
                POPULAR_SHARE_CONTENT, String.class));
        item.setBackgroundUrl(object.getString(BACKGROUND_URL));
        item.setHotId(getValueForKey(object, HOTID, String.class));
        item.setContent(getValueForKey(object, CONTENT, String.class));
        return item;
    }

}
