/*
 * Holds one row of a conversation list, filled from an EaseMob conversation's last message, with
 * plain getters and setters that callers use to read or override values afterwards. The
 * constructor sets the unread count, a preview text, the last message time and the peer id. Name
 * and group default to the id and 3. headerUrl, type and isGroup stay unset until their setters
 * are called.
 */
package model;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * 会话列表中的一个会话
 */
public class ChatListBean {
    /** 好友ID或群ID */
    private String             friendId;
    /** 好友头像url */
    private String             headerUrl;
    /** 新消息的数量 */
    private int                newMsgCount;
    /** 好友名称或群名称 */
    private String             friendName;
    /** 好友所属的分组 */
    private int                friendType;
    /** 最后一条聊天记录发送的时间 */
    private String             lastChatTimeMills;
    /** 最后一条的聊天内容 */
    private String             lastMsg;
    /**
     * Not set by the constructor and left out of toString; only setType fills it.
     */
    private String             type;

    /**
     * Defaults to false and the constructor never changes it, so a caller building a group row
     * must call setGroup(true).
     */
    private boolean             isGroup = false;

    /**
     * Builds a list row from the conversation's last message, so a conversation with no
     * messages is not supported here.
     */
    public ChatListBean(EMConversation emConversation){
        EMMessage message = emConversation.getLastMessage();
        newMsgCount = emConversation.getUnreadMsgCount(); // 消息条数
        EMMessage.Type msgType = 	message.getType();
        // Only voice, image and text messages get a preview; any other message type leaves lastMsg
        // null.
        if(msgType.equals(EMMessage.Type.VOICE)){
            lastMsg = "[语音]";
        }else if(msgType.equals(EMMessage.Type.IMAGE)){
            lastMsg = "[图片]";
        }else if(msgType.equals(EMMessage.Type.TXT)){
            // The cast relies on the TXT check above, since a text message carries a
            // TextMessageBody.
            TextMessageBody textBody = (TextMessageBody) message.getBody();
            lastMsg = textBody.getMessage();// 最后一条消息
        }
        // Stored as decimal text, so a time of 1500000000000 becomes the string "1500000000000".
        lastChatTimeMills = "" + message.getMsgTime(); // 最后一条消息的时间
        friendId = message.getUserName();
        try {
            // 读取扩展属性，结果不使用
            message.getStringAttribute("head");
            message.getStringAttribute("name");
            message.getIntAttribute("sex");
        } catch (EaseMobException e) {
            // A missing attribute only prints the stack trace; the fields set above are kept and
            // construction continues.
            e.printStackTrace();
        }
        // The display name falls back to the id until setFriendName replaces it.
        friendName = friendId;
        // Every bean built here gets friendType 3 until setFriendType changes it.
        friendType = 3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Leaves out type and isGroup.
     */
    @Override
    public String toString() {
        return "ChatListBean{" +
                "friendId='" + friendId + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", newMsgCount=" + newMsgCount +
                ", friendName='" + friendName + '\'' +
                ", friendType=" + friendType +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastChatTimeMills='" + lastChatTimeMills + '\'' +
                '}';
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getLastChatTimeMills() {
        return lastChatTimeMills;
    }

    public void setLastChatTimeMills(String lastChatTimeMills) {
        this.lastChatTimeMills = lastChatTimeMills;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
