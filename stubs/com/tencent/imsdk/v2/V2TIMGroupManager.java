/* Stand-in for the Tencent IM SDK: the groups of this in-memory world and their members' roles. */
package com.tencent.imsdk.v2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMGroupManager {
    private final Map<String, Map<String, Integer>> members = new ConcurrentHashMap<>();

    /** Sets a group's members and their roles (200 member, 300 admin, 400 owner). */
    public void putGroup(String groupID, Map<String, Integer> roles) {
        members.put(groupID, new LinkedHashMap<>(roles));
    }

    public boolean isMember(String groupID, String userID) {
        Map<String, Integer> roles = members.get(groupID);
        return roles != null && roles.containsKey(userID);
    }
}
