// Stand-in for the chat SDK: a chat group.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {
    private final String groupId, groupName, description, owner;
    private final List<String> members = new CopyOnWriteArrayList<String>();

    public EMGroup(String groupId, String groupName, String description, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description == null ? "" : description;
        this.owner = owner;
    }

    public String getGroupId() { return groupId; }

    public String getId() { return groupId; }

    public String getGroupName() { return groupName; }

    /** Carries the group kind ("分享会" or a course) and optionally an avatar url after "http://". */
    public String getDescription() { return description; }

    public String getOwner() { return owner; }

    public List<String> getMembers() { return members; }
}
