/*
 * Holds one conversation as a mutable bean: the peer or group id, whether it is one-to-one or a
 * group, the display name, the conversation id, a friend flag and the group mention records. It
 * implements Serializable.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话：对方（用户或群）的 id、类型、名称
 */
public class ChatInfo implements Serializable {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private String id;
    /**
     * A new instance is one-to-one until setType is called. isGroup only checks for TYPE_GROUP, so
     * any other value, such as 0, also reads as not a group.
     */
    private int type = TYPE_C2C;
    private String chatName;
    private String conversationId;
    private boolean friend;
    /**
     * Starts as an empty list, so getAtInfoList returns null only after setAtInfoList is given
     * null. The setter keeps the caller's list rather than a copy.
     */
    private List<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return type == TYPE_GROUP;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    /**
     * 群聊里提到我（或所有人）的消息
     */
    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }
}
