/*
 * One row of a group list. It holds display fields, an EMMessage from the Easemob chat library and
 * an unread count, each with a getter and setter. message stays null and noreadnum stays 0 until
 * set, so readers must allow for a row that has not been filled.
 */
package model;

import com.easemob.chat.EMMessage;

/**
 * 群组列表的一行。
 */
public class GroupBean {
    private String name;
    private String groupId;
    private String head;
    private String type;
    private EMMessage message;
    private int noreadnum;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public EMMessage getMessage() { return message; }
    public void setMessage(EMMessage message) { this.message = message; }
    public int getNoreadnum() { return noreadnum; }
    public void setNoreadnum(int noreadnum) { this.noreadnum = noreadnum; }
}
