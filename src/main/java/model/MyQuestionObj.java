/*
 * Describes one question entry as a serializable bean of getters and setters. It holds a voice
 * clip, reward value, counts, listener and user details, creation time and text. It can also carry
 * a list of further objects of its own type, so one instance may hold many others.
 */
package model;

import java.util.List;

/**
 * Primitive int fields default to 0 when never set, so 0 cannot be told from a missing value;
 * acceptMoney and voiceTime are boxed and start as null.
 */
public class MyQuestionObj extends BaseObj {

    /** 赞赏值 */
    private Double acceptMoney;
    /** 接受状态 */
    private int isAccept;
    /** 语音时长 */
    private Integer voiceTime;
    /** 语音地址 */
    private String voiceUrl;
    /** 语音id */
    private int voiceId;
    /** 忧伤ID */
    private int worryId;
    /** 倾听员id */
    private int listenerId;
    /** 打赏数量 */
    private int praiseNum;
    /** 被偷听数量 */
    private int listenNum;
    /** 倾听员昵称 */
    private String listenerNickName;
    /** 倾听员头像 */
    private String listenerHead;
    /** 倾听员职业 */
    private String listenerProfession;
    /** 倾听问题列表 **/
    private List<MyQuestionObj> list;
    /** 创建时间 **/
    private String createTime;
    /** 创建时间 例：4月20号 **/
    private String createTimeDate;
    /** 主键 **/
    private int lqId;
    /** 文本 **/
    private String text;
    /** 问题类型 **/
    private String questionType;
    /** 用户头像 **/
    private String userHead;
    /** 用户昵称 **/
    private String userNickName;

    /**
     * createTimeDate is stored apart from createTime; setting one never updates the other, so a
     * caller must fill both.
     */
    public String getCreateTimeDate() {
        return createTimeDate;
    }

    public void setCreateTimeDate(String createTimeDate) {
        this.createTimeDate = createTimeDate;
    }

    /**
     * Returns a Double that is null until set, and unboxing it into a double without a check
     * throws NullPointerException.
     */
    public Double getAcceptMoney() {
        return acceptMoney;
    }

    public void setAcceptMoney(Double acceptMoney) {
        this.acceptMoney = acceptMoney;
    }

    /**
     * isAccept is an int, and nothing in the class limits it to a fixed set of values.
     */
    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    /**
     * voiceTime is also null until set, and assigning it to an int unboxes it and throws on null.
     */
    public Integer getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(Integer voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public int getWorryId() {
        return worryId;
    }

    public void setWorryId(int worryId) {
        this.worryId = worryId;
    }

    public int getListenerId() {
        return listenerId;
    }

    public void setListenerId(int listenerId) {
        this.listenerId = listenerId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getListenerNickName() {
        return listenerNickName;
    }

    public void setListenerNickName(String listenerNickName) {
        this.listenerNickName = listenerNickName;
    }

    public String getListenerHead() {
        return listenerHead;
    }

    public void setListenerHead(String listenerHead) {
        this.listenerHead = listenerHead;
    }

    public String getListenerProfession() {
        return listenerProfession;
    }

    public void setListenerProfession(String listenerProfession) {
        this.listenerProfession = listenerProfession;
    }

    /**
     * Returns the stored list itself, which may be null; items added through it change this
     * object's list.
     */
    public List<MyQuestionObj> getList() {
        return list;
    }

    /**
     * Stores the caller's list as given, and nothing in this class walks the list or checks its
     * contents.
     */
    public void setList(List<MyQuestionObj> list) {
        this.list = list;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * lqId is the int key of the entry and, like the other ints, reads 0 if never set.
     */
    public int getLqId() {
        return lqId;
    }

    public void setLqId(int lqId) {
        this.lqId = lqId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
