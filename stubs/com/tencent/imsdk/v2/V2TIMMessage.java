/* Stand-in for the Tencent IM SDK: a message with its element type, sender and conversation. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private int elemType;
    private String sender;
    private String userID;
    private String groupID;
    private String text;
    private byte[] customData;
    private long timestamp = System.currentTimeMillis() / 1000;
    private final String msgID = UUID.randomUUID().toString();
    private List<String> groupAtUserList = new ArrayList<>();
    /** Kept by each account, as the SDK keeps them on each device: local custom int, deletion. */
    private final Map<String, Integer> localCustomInts = new HashMap<>();
    private final Set<String> deletedBy = ConcurrentHashMap.newKeySet();

    /** The logged-in account's own number for this message, 0 until it sets one. */
    public int getLocalCustomInt() {
        Integer value = localCustomInts.get(V2TIMManager.getInstance().getLoginUser());
        return value == null ? 0 : value;
    }

    public void setLocalCustomInt(int localCustomInt) {
        localCustomInts.put(V2TIMManager.getInstance().getLoginUser(), localCustomInt);
    }

    boolean isDeletedBy(String account) {
        return deletedBy.contains(account);
    }

    void deleteFor(String account) {
        deletedBy.add(account);
    }

    public String getMsgID() {
        return msgID;
    }

    /** Whether the logged-in account sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** The users it @s; AT_ALL_TAG for everyone. */
    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public void setGroupAtUserList(List<String> groupAtUserList) {
        this.groupAtUserList = groupAtUserList;
    }

    public int getElemType() {
        return elemType;
    }

    public void setElemType(int elemType) {
        this.elemType = elemType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /** In a one-to-one chat, the other side: the receiver of a sent message, the sender of a received one. */
    public String getUserID() {
        return groupID != null ? null : isSelf() ? userID : sender;
    }

    String getReceiver() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getCustomData() {
        return customData;
    }

    public void setCustomData(byte[] customData) {
        this.customData = customData;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
