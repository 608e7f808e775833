/*
 * Care list entry extending BaseObj with five string fields. The fields have only setters, so
 * values are written here but no getter in this class reads them back.
 */
package model;

/**
 * 关怀列表项（ShareParser.getCareList）。
 */
public class CareListObj extends BaseObj {
    private String text;
    private String worryId;
    private String head;
    private String nickName;
    private String uid;

    public void setText(String text) { this.text = text; }
    public void setWorryId(String worryId) { this.worryId = worryId; }
    public void setHead(String head) { this.head = head; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUid(String uid) { this.uid = uid; }
}
