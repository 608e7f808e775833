/*
 * One notice entry: creation time, an int type, alert text, the sender's avatar URL and numeric
 * id, and a data payload kept as a raw string. No named values for type are defined here, and data
 * must be parsed by whoever reads it. Every field has a getter and setter.
 */
package model;

/**
 * 通知（user/notice_list）。
 */
public class NoticeListBean {
    private String createTime;
    private int type;
    private String alert;
    private String fromHeadUrl;
    private int fromId;
    private String data;

    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAlert() { return alert; }
    public void setAlert(String alert) { this.alert = alert; }
    public String getFromHeadUrl() { return fromHeadUrl; }
    public void setFromHeadUrl(String fromHeadUrl) { this.fromHeadUrl = fromHeadUrl; }
    public int getFromId() { return fromId; }
    public void setFromId(int fromId) { this.fromId = fromId; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
