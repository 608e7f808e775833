/*
 * Mutable holder for one push message, filled through setters. data is kept as an org.json
 * JSONObject, so values beyond the named fields can still be read from it. hotId, background,
 * worryId and topicId have their own setters. nickName and uid have setters but no getters.
 */
package model;

import org.json.JSONObject;

/**
 * 推送内容：custom.{type, alert, data, headUrl, nickName, uid}，及 data 中的 hotId 等。
 */
public class PushObj {
    private int type;
    private String alert;
    /**
     * Holds the reference passed to setData without copying it, so later changes to that
     * JSONObject show here.
     */
    private JSONObject data;
    private String headUrl;
    private String nickName;
    private int uid;
    private String hotId;
    private String background;
    private int worryId;
    private String topicId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAlert() { return alert; }
    public void setAlert(String alert) { this.alert = alert; }
    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUid(int uid) { this.uid = uid; }
    public String getHotId() { return hotId; }
    public void setHotId(String hotId) { this.hotId = hotId; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public int getWorryId() { return worryId; }
    public void setWorryId(int worryId) { this.worryId = worryId; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
}
