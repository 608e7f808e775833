// Stand-in for the chat SDK: keeps the groups in memory; the "server" and the local cache are the same table.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() { return instance; }

    /** Answers on a worker thread, as a server call would. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callBack) {
        new Thread(() -> callBack.onSuccess(getAllGroups())).start();
    }

    /** A group id the app got from its own server is known here: an unseen one is created, named by its id. */
    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        if (TextUtils.isEmpty(groupId)) throw new EaseMobException("no group id");
        EMGroup g = groups.get(groupId);
        if (g == null) groups.put(groupId, g = new EMGroup(groupId, groupId, "", ""));
        return g;
    }

    public synchronized EMGroup getGroup(String groupId) { return groups.get(groupId); }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        if (group != null) groups.put(group.getGroupId(), group);
    }

    public synchronized List<EMGroup> getAllGroups() { return new ArrayList<EMGroup>(groups.values()); }

    /** Groups live in memory only, so there is nothing to load. */
    public void loadAllGroups() {}

    public synchronized void joinGroup(String groupId) throws EaseMobException {
        List<String> members = getGroupFromServer(groupId).getMembers();
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me != null && !members.contains(me)) members.add(me);
    }

    public synchronized void exitFromGroup(String groupId) throws EaseMobException {
        EMGroup g = groups.remove(groupId);
        if (g == null) throw new EaseMobException("not in group " + groupId);
        g.getMembers().remove(EMChatManager.getInstance().getCurrentUser());
    }
}
