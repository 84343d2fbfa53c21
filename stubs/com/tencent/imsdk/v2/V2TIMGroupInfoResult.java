/* Stand-in for the Tencent IM SDK: a group's profile as the IM server keeps it. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    private final String groupID;
    private final String groupName;
    private final String faceUrl;
    private final String notification;

    public V2TIMGroupInfoResult(String groupID, String groupName, String faceUrl, String notification) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.notification = notification;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNotification() {
        return notification;
    }
}
