/*
 * Turns push JSON into model objects. A full push keeps its fields under a "custom" object;
 * getPushInfo, getHugProfileUrl and the two-argument getOrderInfo read from it. getPushInfo,
 * getHugProfileUrl, getOrderInfo and getHotId create a new object or value, while the two-argument
 * getOrderInfo adds the creator's head URL and nick name to the order it is given.
 */
package service;

import model.OrderObj;
import model.PushObj;

import net.ParserBase;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser extends ParserBase {
    public static PushObj getPushInfo(JSONObject rootObject) throws JSONException {
        // A missing "custom" object makes getJSONObject throw JSONException, so no PushObj is
        // returned.
        JSONObject customjObject = rootObject
                .getJSONObject("custom");
        PushObj pushObj = new PushObj();
        if (customjObject.has("type")) {
            pushObj.setType(customjObject.getInt("type"));
        } else {
            // -1 marks a push without a type.
            pushObj.setType(-1);
        }
        // Absent keys leave the matching PushObj fields unset; keys that are present but hold the
        // wrong type make the getter throw JSONException.
        if (customjObject.has("alert")) {
            pushObj.setAlert(customjObject.getString("alert"));
        }
        if (customjObject.has("data")) {
            pushObj.setData(customjObject.getJSONObject("data"));
        }
        if (customjObject.has("headUrl")) {
            pushObj.setHeadUrl(customjObject.getString("headUrl"));
        }
        if (customjObject.has("nickName")) {
            pushObj.setNickName(customjObject.getString("nickName"));
        }
        if (customjObject.has("uid")) {
            pushObj.setUid(customjObject.getInt("uid"));
        }
        return pushObj;
    }

    public static String getHugProfileUrl(JSONObject rootJson) throws JSONException {
        JSONObject customjObject = rootJson
                .getJSONObject("custom");
        return getValueForKey(customjObject, "headUrl",
                String.class);
    }

    /**
     * Reads the order fields from the push's "data" object, not from the root.
     */
    public static OrderObj getOrderInfo(JSONObject dataObject) throws JSONException {
        OrderObj orderObj = new OrderObj();
        orderObj.setWorryId(getValueForKey(dataObject, "worryId",
                String.class));
        orderObj.setWorryType(getValueForKey(dataObject, "worryType",
                Integer.class));
        orderObj.setContent(getValueForKey(dataObject, "text",
                String.class));
        orderObj.setCreatorId(getValueForKey(dataObject, "uid",
                String.class));
        return orderObj;
    }

    /**
     * Fills the given order in place and returns that same object, so it is meant to run after the
     * one-argument overload.
     */
    public static OrderObj getOrderInfo(JSONObject rootObject, OrderObj orderObj) throws JSONException {
        JSONObject customjObject = rootObject
                .getJSONObject("custom");
        orderObj.setProfileUrl(getValueForKey(customjObject,
                "headUrl", String.class));
        orderObj.setCreatorName(getValueForKey(customjObject,
                "nickName", String.class));
        return orderObj;
    }

    /**
     * Every key here is optional, and worryId is read as an int while hotId and topicId are read
     * as strings.
     */
    public static PushObj getHotId(JSONObject dataObject) throws JSONException {
        PushObj pushObj = new PushObj();
        if (dataObject.has("hotId")) {
            pushObj.setHotId(dataObject.getString("hotId"));
        }
        if (dataObject.has("background")) {
            pushObj.setBackground(dataObject.getString("background"));
        }
        if (dataObject.has("worryId")) {
            pushObj.setWorryId(dataObject.getInt("worryId"));
        }
        if (dataObject.has("topicId")) {
            pushObj.setTopicId(dataObject.getString("topicId"));
        }
        return pushObj;
    }
}
