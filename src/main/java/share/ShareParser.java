/*
 * Static helpers that turn JSON responses into lists of model objects. Each public list method
 * reads one top-level array, data or list, and maps every element through a private item builder
 * in array order. Scalar fields are read through ParserBase.getValueForKey with the wanted class.
 * The expert builder also reads goodAt and level directly with org.json getters. Any JSONException
 * from a missing or mistyped array propagates to the caller.
 */
package share;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.CareListObj;
import model.PsychicObj;
import model.ShareObj;

import net.ParserBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser extends ParserBase {

    /**
     * USER_ID and USERID hold the same key, so each builder reads uid from the same field
     * whichever constant it uses.
     */
    private final static String USER_ID = "uid";
    private final static String USERID = "uid";
    private final static String DATA = "data";
    private final static String KEY_ID = "keyId";
    private static String TITLE = "title";
    private static String START_TIME = "startTime";
    private static String BACKGROUND_URL = "background";
    private final static String MONEY = "expectCost";
    private final static String STATUS = "status";

    // 热门分享
    private final static String POPULAR_SHARE_URL = "url";

    // 咨询列表
    private final static String WORRYID = "worryId";
    private final static String HEAD = "head";
    private final static String NICNAME = "nickName";
    private final static String TEXT = "text";
    private final static String USER_NAME = "name";
    private final static String PROFESSION = "profession";
    private final static String BEATRATE = "beatRate";
    private final static String PRICE = "price";
    private final static String EXP = "exp";
    private final static String MARRY = "marry";
    private final static String AGE = "age";
    private final static String GENDER = "sex";
    private final static String LISTEN_NUM = "listenNum";
    private final static String LEVEL = "level";
    private final static String LIST = "list";
    private final static String PROFILE = "profile";
    private final static String TAG = "tag";
    private final static String GOOD_AT = "goodAt";
    private final static String LISTENTIME = "listenTime";
    private final static String PRAISE_RATE = "praiseRate";


    /**
     * Needs a top-level data array: getJSONArray throws JSONException when it is absent or is not
     * an array. Each element must be an object. An empty array gives an empty list, and order is
     * kept.
     */
    public static List<ShareObj> getApplyList(JSONObject jsonObject)
            throws JSONException {

        List<ShareObj> list = new ArrayList<ShareObj>();

        JSONArray resultObj = jsonObject.getJSONArray(DATA);
        for (int i = 0; i < resultObj.length(); i++) {
            JSONObject objs = resultObj.getJSONObject(i);
            ShareObj obj = getApplyItem(objs);

            list.add(obj);
        }

        return list;
    }

    /**
     * Same shape as getApplyList, but it maps each data element to a CareListObj through
     * getCareItem.
     */
    public static List<CareListObj> getCareList(JSONObject jsonObject)
            throws JSONException {

        List<CareListObj> list = new ArrayList<CareListObj>();

        JSONArray resultObj = jsonObject.getJSONArray(DATA);
        for (int i = 0; i < resultObj.length(); i++) {
            JSONObject objs = resultObj.getJSONObject(i);
            CareListObj obj = getCareItem(objs);

            list.add(obj);
        }

        return list;
    }

    /**
     * Reads the data array like getApplyList, but builds items with getAppClassItem, so they get
     * that builder's fixed flag and label.
     */
    public static List<ShareObj> getAppClassList(JSONObject jsonObject)
            throws JSONException {

        List<ShareObj> list = new ArrayList<ShareObj>();

        JSONArray resultObj = jsonObject.getJSONArray(DATA);
        for (int i = 0; i < resultObj.length(); i++) {
            JSONObject objs = resultObj.getJSONObject(i);
            ShareObj obj = getAppClassItem(objs);

            list.add(obj);
        }

        return list;
    }

    /**
     * Reads the list key, not data. For example, {"list":[{...},{...}]} yields two PsychicObj
     * built by getExpertInfo. A missing list key throws before anything is logged.
     */
    public static List<PsychicObj> getPsychicList(JSONObject jsonObject)
            throws JSONException {

        List<PsychicObj> list = new ArrayList<PsychicObj>();

        JSONArray resultObj = jsonObject.getJSONArray(LIST);
        // Writes the full response, and then each element, to the error log under the tag "tag".
        Log.e("tag", "fffffffffff--" + jsonObject.toString());
        for (int i = 0; i < resultObj.length(); i++) {
            JSONObject objs = resultObj.getJSONObject(i);
            Log.e("tag", "fffffffffff-11-" + objs.toString());
            PsychicObj obj = getExpertInfo(objs);

            list.add(obj);
        }

        return list;
    }

    /**
     * Reads the same seven fields, with the same types, as getApplyItem. The two builders differ
     * only in the isMoney value and the button label set at the end.
     */
    private static ShareObj getAppClassItem(JSONObject jsonObject)
            throws JSONException {
        ShareObj shareObj = new ShareObj();
        shareObj.setTitle(getValueForKey(jsonObject, TITLE, String.class));
        shareObj.setStartTime(getValueForKey(jsonObject, START_TIME,
                String.class));
        shareObj.setBackgroundUrl(getValueForKey(jsonObject, BACKGROUND_URL,
                String.class));
        shareObj.setKeyId(getValueForKey(jsonObject, KEY_ID, Integer.class));
        shareObj.setMoney(getValueForKey(jsonObject, MONEY, Double.class));
        shareObj.setUid(getValueForKey(jsonObject, USERID, String.class));

        shareObj.setStatus(getValueForKey(jsonObject, STATUS, Integer.class));
        // The flag and label are constants set by the parser, not values from the JSON, so every
        // item from getAppClassList gets isMoney 0 and this label.
        shareObj.setIsMoney(0);
        shareObj.setApplybtFont("进入课程");

        return shareObj;
    }

    private static ShareObj getApplyItem(JSONObject jsonObject)
            throws JSONException {
        ShareObj shareObj = new ShareObj();
        shareObj.setTitle(getValueForKey(jsonObject, TITLE, String.class));
        shareObj.setStartTime(getValueForKey(jsonObject, START_TIME,
                String.class));
        shareObj.setBackgroundUrl(getValueForKey(jsonObject, BACKGROUND_URL,
                String.class));
        shareObj.setKeyId(getValueForKey(jsonObject, KEY_ID, Integer.class));
        shareObj.setMoney(getValueForKey(jsonObject, MONEY, Double.class));
        shareObj.setUid(getValueForKey(jsonObject, USERID, String.class));
        shareObj.setStatus(getValueForKey(jsonObject, STATUS, Integer.class));
        // Every item from getApplyList gets isMoney 8 and this label, whatever the response
        // contains.
        shareObj.setIsMoney(8);
        shareObj.setApplybtFont("进入分享会");

        return shareObj;
    }

    /**
     * Reads five string fields: text, worryId, head, nickName and uid.
     */
    private static CareListObj getCareItem(JSONObject jsonObject)
            throws JSONException {

        CareListObj careListObj = new CareListObj();

        careListObj.setText(getValueForKey(jsonObject, TEXT, String.class));
        careListObj.setWorryId(getValueForKey(jsonObject, WORRYID, String.class));
        careListObj.setHead(getValueForKey(jsonObject, HEAD, String.class));
        careListObj.setNickName(getValueForKey(jsonObject, NICNAME, String.class));
        careListObj.setUid(getValueForKey(jsonObject, USERID, String.class));
        return careListObj;
    }


    /**
     * Public, and it is also the per-element builder for getPsychicList. Its scalar fields go
     * through getValueForKey, but goodAt and level use org.json getters that throw JSONException
     * when the key is missing. An expert object without either one therefore fails the whole list.
     */
    public static PsychicObj getExpertInfo(JSONObject jsonObject) throws JSONException {
        PsychicObj psychicItem = new PsychicObj();
        psychicItem.setBackground(getValueForKey(jsonObject, BACKGROUND_URL, String.class));
        psychicItem.setHead(getValueForKey(jsonObject, HEAD, String.class));
        psychicItem.setPraiseRate(getValueForKey(jsonObject, PRAISE_RATE, Integer.class));
        psychicItem.setListenNum(getValueForKey(jsonObject, LISTEN_NUM, Integer.class));
        psychicItem.setName(getValueForKey(jsonObject, USER_NAME, String.class));
        psychicItem.setProfession(getValueForKey(jsonObject, PROFESSION, String.class));
        psychicItem.setProfile(getValueForKey(jsonObject, PROFILE, String.class));
        psychicItem.setPrice(getValueForKey(jsonObject, PRICE, Double.class));
        psychicItem.setTag(getValueForKey(jsonObject, TAG, String.class));
        psychicItem.setUid(getValueForKey(jsonObject, USER_ID, String.class));
        // These two keys are written as literals in place of named constants.
        psychicItem.setAcceptNumber(getValueForKey(jsonObject, "acceptNumber", Integer.class));
        psychicItem.setQuestions(getValueForKey(jsonObject, "questions", Integer.class));
        Log.e("fkx", "list1====" + psychicItem.getAcceptNumber());
        // Each goodAt element is read with getInt. For example, [3,5] becomes the list [3,5], and
        // an empty array gives an empty list.
        JSONArray arr = jsonObject.getJSONArray(GOOD_AT);
        List<Integer> list = new ArrayList<Integer>();
        Log.i("fkx", "list1====" + arr.length());
        for (int i = 0; i < arr.length(); i++) {
            list.add(arr.getInt(i));
        }
        psychicItem.setGoodAt(list);
        // getInt throws when level is absent or cannot be read as a number.
        psychicItem.setLevel(jsonObject.getInt(LEVEL));
        return psychicItem;
    }

}
