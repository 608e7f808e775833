/*
 * Holds the fields of one course or share-session entry as plain properties: callers fill it
 * through the setters and list screens read it back through the getters, with no logic or checks
 * in between.
 */
package model;

/**
 * 课程/分享会列表项。isMoney：0 课程，8 分享会。
 */
public class ShareObj extends BaseObj {
    private String title;
    private String startTime;
    private String backgroundUrl;
    /**
     * Numeric key of the entry, an int, while the owner id below is a String.
     */
    private int keyId;
    /**
     * Price kept as a double; no unit conversion happens here.
     */
    private double money;
    /**
     * Owner id kept as the String that was set.
     */
    private String uid;
    private int status;
    private int isMoney;
    private String applybtFont;
    private String contentUrl;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getBackgroundUrl() { return backgroundUrl; }
    public void setBackgroundUrl(String backgroundUrl) { this.backgroundUrl = backgroundUrl; }
    public int getKeyId() { return keyId; }
    public void setKeyId(int keyId) { this.keyId = keyId; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setStatus(int status) { this.status = status; }
    public void setIsMoney(int isMoney) { this.isMoney = isMoney; }
    public String getApplybtFont() { return applybtFont; }
    public void setApplybtFont(String applybtFont) { this.applybtFont = applybtFont; }
    public String getContentUrl() { return contentUrl; }
}
