// Stand-in for the chat SDK: a chat message with its extension attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, LOCATION, VIDEO, FILE, CMD }
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final Type type = Type.TXT;
    private ChatType chatType = ChatType.Chat;
    private TextMessageBody body;
    private String from, to;
    private long msgTime = System.currentTimeMillis();
    boolean unread, received;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    /** A text message from the logged-in user; the other side sets its own sender with setFrom. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = new EMMessage();
        m.body = new TextMessageBody(content);
        m.from = EMChatManager.getInstance().getCurrentUser();
        m.to = to;
        return m;
    }

    public void setAttribute(String key, String value) { attributes.put(key, value); }

    public void setAttribute(String key, int value) { attributes.put(key, value); }

    public String getStringAttribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        if (!(v instanceof String)) throw new EaseMobException("no string attribute " + key);
        return (String) v;
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        if (!(v instanceof Integer)) throw new EaseMobException("no int attribute " + key);
        return (Integer) v;
    }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    /** The conversation id: the group for group chats, else the peer. */
    public String getUserName() { return chatType != ChatType.Chat || !received ? to : from; }

    public long getMsgTime() { return msgTime; }

    public boolean isUnread() { return unread; }

    public boolean isReceived() { return received; }

    public Type getType() { return type; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public TextMessageBody getBody() { return body; }
}
