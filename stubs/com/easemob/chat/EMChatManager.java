// Stand-in for the chat SDK: keeps conversations in memory and hands incoming messages to the listeners.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private volatile String currentUser;

    public static EMChatManager getInstance() { return instance; }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] filter) { listeners.put(listener, Arrays.asList(filter)); }

    public void registerEventListener(EMEventListener listener) { registerEventListener(listener, EMNotifierEvent.Event.values()); }

    public void unregisterEventListener(EMEventListener listener) { listeners.remove(listener); }

    /** No server: the user is logged in at once and becomes the sender of new messages. */
    public void login(String user, String pwd, EMCallBack callBack) {
        currentUser = user;
        callBack.onSuccess();
    }

    public String getCurrentUser() { return currentUser; }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {}

    public Hashtable<String, EMConversation> getAllConversations() { return conversations; }

    public EMConversation getConversation(String id) { return id == null ? null : conversations.get(id); }

    public boolean deleteConversation(String id) { return conversations.remove(id) != null; }

    /**
     * This stub sends nothing to a chat server: the message is filed at once and onSuccess runs on
     * the calling thread.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        file(message);
        if (callBack != null) callBack.onSuccess();
    }

    /** Plays the other side of a chat: files the message as unread and hands it to the listeners. */
    public void receiveMessage(EMMessage message) {
        message.received = message.unread = true;
        file(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet()) {
            if (e.getValue().contains(event.getEvent())) e.getKey().onEvent(event);
        }
    }

    /** Plays the other side's delivery (or read) acknowledgement of a message this user sent. */
    public void ackMessage(EMMessage message, boolean read) {
        EMNotifierEvent event = new EMNotifierEvent(read ? EMNotifierEvent.Event.EventReadAck : EMNotifierEvent.Event.EventDeliveryAck, message);
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet()) {
            if (e.getValue().contains(event.getEvent())) e.getKey().onEvent(event);
        }
    }

    private void file(EMMessage message) {
        String id = message.getUserName();
        synchronized (conversations) {
            EMConversation c = conversations.get(id);
            if (c == null) conversations.put(id, c = new EMConversation(id, EMConversation.EMConversationType.valueOf(message.getChatType().name())));
            c.addMessage(message);
        }
    }
}
