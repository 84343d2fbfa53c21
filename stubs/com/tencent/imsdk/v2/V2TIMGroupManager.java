/* Stand-in for the Tencent IM SDK: the groups of this in-memory world and their members' roles. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMGroupManager {
    private final Map<String, Map<String, Integer>> members = new ConcurrentHashMap<>();
    private final Map<String, V2TIMGroupInfoResult> infos = new ConcurrentHashMap<>();

    /** Sets a group's profile, members and their roles (200 member, 300 admin, 400 owner). */
    public void putGroup(V2TIMGroupInfoResult info, Map<String, Integer> roles) {
        infos.put(info.getGroupID(), info);
        members.put(info.getGroupID(), new LinkedHashMap<>(roles));
    }

    /** The profiles of the groups that exist, in the order asked. */
    public void getGroupsInfo(List<String> groupIDs, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        // Drops unknown groups and answers synchronously; the SDK instead returns a result for
        // each requested group, with its own result code.
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String groupID : groupIDs) {
            if (infos.containsKey(groupID)) {
                list.add(infos.get(groupID));
            }
        }
        callback.onSuccess(list);
    }

    /** All members of the group (filter 0), with their profiles. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // Ignores filter and nextSeq, so every member comes in one page with next sequence 0; the
        // SDK filters by role and pages the list.
        Map<String, Integer> roles = members.get(groupID);
        if (roles == null) {
            callback.onError(10010, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        roles.forEach((userID, role) -> V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userID),
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> users) {
                        V2TIMUserFullInfo user = users.isEmpty() ? null : users.get(0);
                        list.add(new V2TIMGroupMemberFullInfo(userID, user == null ? userID : user.getNickName(),
                                user == null ? null : user.getFaceUrl(), role));
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                }));
        callback.onSuccess(new V2TIMGroupMemberInfoResult(list, 0));
    }

    public boolean isMember(String groupID, String userID) {
        Map<String, Integer> roles = members.get(groupID);
        return roles != null && roles.containsKey(userID);
    }
}
