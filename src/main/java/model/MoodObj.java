/*
 * One mood entry extending BaseObj. It holds content, mood and creator ids, hug state, a
 * same-feeling count and the creator's avatar and nickname, each with a getter and setter. sex has
 * only a setter.
 */
package model;

/**
 * 一条心情（同心情列表项）。
 */
public class MoodObj extends BaseObj {
    private String content;
    private String moodId;
    private String creatorId;
    private boolean hugged;
    /**
     * Stays 0 until set and is not changed by setIsHugged, so any count update must call
     * setSameFeelingNum on its own.
     */
    private int sameFeelingNum;
    private String head;
    private String nickName;
    private String sex;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getMoodId() { return moodId; }
    public void setMoodId(String moodId) { this.moodId = moodId; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public boolean isHugged() { return hugged; }
    public void setIsHugged(boolean hugged) { this.hugged = hugged; }
    public int getSameFeelingNum() { return sameFeelingNum; }
    public void setSameFeelingNum(int sameFeelingNum) { this.sameFeelingNum = sameFeelingNum; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setSex(String sex) { this.sex = sex; }
}
