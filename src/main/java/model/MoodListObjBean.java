/*
 * Mood list entry that is read-only except for the hug flag, which alone has a setter.
 * getImageArray is the one accessor that replaces a missing value.
 */
package model;

import java.util.List;

/**
 * 同心情/关怀列表：外层（list 或 data 数组）与列表项同类。
 */
public class MoodListObjBean extends BaseObj {
    private List<MoodListObjBean> list;
    private List<MoodListObjBean> data;
    private String text;
    private int worryId;
    private int uid;
    private boolean hug;
    private String nickName;
    private String head;
    private String createTime;
    private String[] imageArray;

    public List<MoodListObjBean> getList() { return list; }
    public List<MoodListObjBean> getData() { return data; }
    public String getText() { return text; }
    public int getWorryId() { return worryId; }
    public int getUid() { return uid; }
    public boolean isHug() { return hug; }
    public void setHug(boolean hug) { this.hug = hug; }
    public String getNickName() { return nickName; }
    public String getHead() { return head; }
    public String getCreateTime() { return createTime; }
    /**
     * Returns an empty array instead of null, so callers can loop over it or take its length
     * without a null check. A non-null array is returned as held, not copied.
     */
    public String[] getImageArray() { return imageArray == null ? new String[0] : imageArray; }
}
