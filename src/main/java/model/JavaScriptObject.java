/*
 * Read-only parameters passed in by web page calls. The ids, text and price are strings, while
 * voiceId is an int that stays 0 unless it is set.
 */
package model;

/**
 * 网页调用 OCModel 时传入的 JSON 参数。
 */
public class JavaScriptObject {
    private String shareId;
    private String text;
    private String uid;
    private String topicId;
    private int voiceId;
    private String price;

    public String getShareId() { return shareId; }
    public String getText() { return text; }
    public String getUid() { return uid; }
    public String getTopicId() { return topicId; }
    public int getVoiceId() { return voiceId; }
    public String getPrice() { return price; }
}
