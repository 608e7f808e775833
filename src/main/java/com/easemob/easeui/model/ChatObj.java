/*
 * Serializable value for one conversation. The other party's avatar, name, role type and id, plus
 * the conversation id, are fixed at construction. Four further fields are changed afterwards
 * through setters: the pay flag, start time, listener-reply flag and insert time. Until set, these
 * four read as false or 0.
 */
package com.easemob.easeui.model;

import java.io.Serializable;

/**
 * 会话对象：对方头像、昵称、角色类型、对方id和会话id，存于 tb_chat_user。
 */
public class ChatObj implements Serializable {
    private String head;
    private String name;
    private int roleType;
    private String talkerId;
    private String talkId;
    private boolean isPayTalk;
    /**
     * Stays 0 until setStartTimeMills is called, because no constructor sets it.
     */
    private long startTimeMills;
    private boolean listenerHasReplay;
    private long insertTimeMills;

    /**
     * The five values taken here have no setters, so they cannot change after construction.
     */
    public ChatObj(String head, String name, int roleType, String talkerId, String talkId) {
        this.head = head;
        this.name = name;
        this.roleType = roleType;
        this.talkerId = talkerId;
        this.talkId = talkId;
    }

    public String getHead() { return head; }
    public String getName() { return name; }
    public int getRoleType() { return roleType; }
    public String getTalkerId() { return talkerId; }
    public String getTalkId() { return talkId; }
    public boolean isPayTalk() { return isPayTalk; }
    public void setIsPayTalk(boolean isPayTalk) { this.isPayTalk = isPayTalk; }
    public long getStartTimeMills() { return startTimeMills; }
    public void setStartTimeMills(long startTimeMills) { this.startTimeMills = startTimeMills; }
    public boolean isListenerHasReplay() { return listenerHasReplay; }
    public void setListenerHasReplay(boolean listenerHasReplay) { this.listenerHasReplay = listenerHasReplay; }
    public long getInsertTimeMills() { return insertTimeMills; }
    public void setInsertTimeMills(long insertTimeMills) { this.insertTimeMills = insertTimeMills; }
}
