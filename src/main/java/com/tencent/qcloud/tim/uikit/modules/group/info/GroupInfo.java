package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 群资料。群 id 与会话 id 是同一个值。
 */
public class GroupInfo extends ChatInfo {

    public GroupInfo() {
        setType(TYPE_GROUP);
    }

    public String getGroupId() {
        return getId();
    }

    public void setGroupId(String groupId) {
        setId(groupId);
    }
}
