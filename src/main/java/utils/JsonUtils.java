/*
 * Reads values out of org.json objects, returning defaults instead of throwing, and builds the
 * app's model beans from server responses. Most parsers take the response, pull its "data" member
 * and read fields through the typed getters. A missing field therefore becomes -1, "", false, 0,
 * or an empty object or array rather than an error. List parsers walk a JSON array and skip any
 * element that is not an object, keeping the rest.
 */
package utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.AccountTraceBean;
import model.ListenerContentBean;
import model.ListenerInfoBean;
import model.NoticeListBean;
import model.RegisterBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns -1 when the key is absent or the value cannot be read as an int, so a stored -1
     * looks the same as a missing one. A null json throws NullPointerException on the has call.
     */
    public static int getInt(String key, JSONObject json) {
        int result = -1;
        try {
            if (json.has(key))
                result = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An absent key or a failed read gives "". getString converts non-string values to text, so a
     * number 5 comes back as "5".
     */
    public static String getString(String key, JSONObject json) {
        String result = "";
        try {
            if (json.has(key))
                result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same logic as getString.
     */
    public static String getString1(String key, JSONObject json) {
        String result = "";
        try {
            if (json.has(key))
                result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An absent or unreadable value gives false. The strings "true" and "false" are also accepted
     * by getBoolean.
     */
    public static boolean getBoolean(String key, JSONObject json) {
        boolean result = false;
        try {
            if (json.has(key))
                result = json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Defaults to 0. getDouble also coerces numeric strings such as "3.5".
     */
    public static double getDouble(String key, JSONObject json) {
        double result = 0;
        try {
            if (json.has(key))
                result = json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null: an absent key or a non-object value yields a new empty JSONObject.
     * Chained reads such as getInt on the result therefore still work and give their defaults.
     */
    public static JSONObject getJsonObject(String key, JSONObject json) {
        JSONObject result;
        try {
            if (json.has(key)) {
                result = json.getJSONObject(key);
            } else {
                result = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Likewise returns an empty JSONArray, so a loop over the result simply runs zero times.
     */
    public static JSONArray getJsonArray(String key, JSONObject json) {
        JSONArray result;
        try {
            if (json.has(key)) {
                result = json.getJSONArray(key);
            } else {
                result = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Reads the user fields from the response's data object. If data is missing, every field takes
     * its default, e.g. uid -1 and token "".
     */
    public static RegisterBean parseRegisterBean(JSONObject json){
        JSONObject data = getJsonObject("data", json);
        int uid = getInt("uid", data);
        String token = getString("token", data);
        int role = getInt("role", data);
        String name = getString("name", data);
        int sex = getInt("sex", data);
        String head = getString("head", data);
        String profession = getString("profession", data);
        int marry = getInt("marry", data);
        String tag = getString("tag", data);
        int age = getInt("age", data);
        // Arguments go in the constructor's order, which differs from the order the fields are
        // read in.
        RegisterBean bean = new RegisterBean(head, name, sex, token, uid, role, marry, profession, tag, age);
        return bean;
    }

    /**
     * Follows the same pattern as parseRegisterBean for the listener profile. Rates, counts,
     * level, exp and price default to -1 when absent.
     */
    public static ListenerInfoBean parseListenerInfoBean(JSONObject json){
        JSONObject data = getJsonObject("data", json);
        int uid = getInt("uid",data);
        String name = getString("name",data);
        int sex = getInt("sex",data);
        String head = getString("head", data);
        int listenNum = getInt("listenNum",data);
        int listenTime = getInt("listenTime",data);
        int praiseRate = getInt("praiseRate",data);
        int beatRate = getInt("beatRate",data);
        int level = getInt("level",data);
        String profile = getString("profile",data);
        //擅长
        String goodAt = getString("goodAt",data);
        int exp = getInt("exp",data);
        String honor = getString("honor",data);
        //手机号
        String mobile = getString("mobile",data);
        String profession = getString("profession",data);
        int marry = getInt("marry",data);
        String tag = getString("tag",data);
        int age = getInt("age",data);
        // Reads "profession" a second time, so the profession and zhiye arguments always carry the
        // same value.
        String zhiye =getString("profession", data);
        String zhenshu=getString("credentials",data);
        int price = getInt("price", data);
        ListenerInfoBean bean = new ListenerInfoBean(beatRate,exp,goodAt,head,honor,level,listenNum
                ,listenTime,name,praiseRate,profile,sex,uid,mobile,tag,age,marry,profession,zhiye,zhenshu,price);
        return bean;
    }

    /**
     * The map always holds both keys "love" and "money", and a missing field maps to -1.
     */
    public static HashMap<String,Integer> parseCurrentAccount(JSONObject json){
        HashMap<String,Integer> map = new HashMap<>();
        JSONObject data = getJsonObject("data", json);
        int love = getInt("love", data);
        int money = getInt("money", data);
        map.put("love",love);
        map.put("money",money);
        return map;
    }


    /**
     * Reads data.list and turns each element into an AccountTraceBean with every field taken as a
     * string, so numeric amounts arrive as text. An element that is not an object throws inside
     * the loop and is skipped.
     */
    public static ArrayList<AccountTraceBean> parseAccountTrace(JSONObject json) {
        JSONObject data = getJsonObject("data", json);
        JSONArray array = getJsonArray("list", data);
        ArrayList<AccountTraceBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                JSONObject object = array.getJSONObject(i);
                AccountTraceBean trace = new AccountTraceBean();
                trace.setId(getString("id", object));
                trace.setType(getString("type", object));
                trace.setTime(getString("time", object));
                trace.setUnit(getString("unit", object));
                trace.setAmount(getString("amount", object));
                trace.setUser(getString("user", object));
                list.add(trace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns data.token, or "" if either level is missing.
     */
    public static String uploadToken(JSONObject json){
        JSONObject data = getJsonObject("data", json);
        String token = getString("token", data);
        return token;
    }

    public static String getInviteCode(JSONObject json){
        JSONObject data = getJsonObject("data", json);
        String inviteCode = getString("inviteCode", data);
        return inviteCode;
    }

    /**
     * Here "data" is the string value itself rather than an object, and a missing key gives "".
     */
    public static String getHeadUrl(JSONObject json){
        String data = getString("data", json);
        return data;
    }

    public static String getZhenshuUrl(JSONObject json) {
        String data = getString("data",json);
        return data;
    }

    /**
     * Unlike the parsers above, this reads "data" as an array directly from the top level. A
     * missing or non-array value gives an empty list.
     */
    public static List<ListenerContentBean> getContents(JSONObject json){
        JSONArray data = getJsonArray("data",json);
        List<ListenerContentBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); ++i) {
                try {
                    JSONObject j = data.getJSONObject(i);
                    ListenerContentBean bean = new ListenerContentBean();
                    bean.setCreateTime(getString("createTime",j));
                    bean.setDegree(getString("degree",j));
                    bean.setText(getString("text",j));
                    list.add(bean);
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        return list;

    }
    /**
     * type and fromId are read as ints and default to -1 when absent; the other fields are read as
     * strings.
     */
    public static List<NoticeListBean> getNotice(JSONObject json){
        JSONArray data = getJsonArray("data",json);
        List<NoticeListBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); ++i) {
            try {
                JSONObject j = data.getJSONObject(i);
                NoticeListBean bean = new NoticeListBean();
                bean.setCreateTime(getString("createTime",j));
                bean.setType(getInt("type",j));
                bean.setAlert(getString("alert",j));
                bean.setFromHeadUrl(getString("fromHeadUrl",j));
                bean.setFromId(getInt("fromId",j));
                bean.setData(getString("data",j));
                list.add(bean);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return list;

    }
}
