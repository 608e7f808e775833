/*
 * Read-only share entry and response wrapper in one class. keyId is an int that stays 0 when
 * unfilled, while uid, title and background are strings returned as held.
 */
package model;

import java.util.List;

/**
 * meeting/apply_list 返回：{code, data:[{keyId, uid, title, background}]}；外层与列表项同类。
 */
public class ShareBean {
    private int code;
    private List<ShareBean> data;
    private int keyId;
    private String uid;
    private String title;
    private String background;

    public int getCode() { return code; }
    public List<ShareBean> getData() { return data; }
    public int getKeyId() { return keyId; }
    public String getUid() { return uid; }
    public String getTitle() { return title; }
    public String getBackground() { return background; }
}
