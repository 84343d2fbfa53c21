/*
 * Gson-mapped body of a custom chat message. msgType decides which of the other fields a given
 * message fills. The object is Serializable, and groupId is the only field that can be changed
 * after parsing.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 自定义消息的内容：红包、转账、名片等，msgType 为类型
 */
public class CustomMessageBean implements Serializable {
    @SerializedName("type")
    private String msgType;
    @SerializedName("id")
    private int id;
    /**
     * -1 stays when the JSON has no qunid, because Gson builds the object through the implicit
     * no-arg constructor and keeps this initializer. A -1 therefore marks a message that carried
     * no qunid.
     */
    @SerializedName("qunid")
    private int groupId = -1;
    @SerializedName("jieshouid")
    private int receiverId;
    @SerializedName("datetime")
    private long dateTime;
    @SerializedName("touxiang")
    private String avatarUrl;
    @SerializedName("nicheng")
    private String nickname;
    @SerializedName("name")
    private String name;
    @SerializedName("money")
    private float money;
    @SerializedName("content")
    private String content;
    /**
     * The three fields read from keys starting with beituiren have getters that keep the m prefix
     * in their names, such as getmBeiTuiRenTxcode.
     */
    @SerializedName("beituirentxcode")
    private String mBeiTuiRenTxcode;
    @SerializedName("beituirentouxiang")
    private String mBeiTuiRenAvatar;
    @SerializedName("beituirennicheng")
    private String mBeiTuiRenNickName;

    public String getMsgType() {
        return msgType;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * The only setter, so the group id can be filled in after parsing.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public float getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public String getmBeiTuiRenTxcode() {
        return mBeiTuiRenTxcode;
    }

    public String getmBeiTuiRenAvatar() {
        return mBeiTuiRenAvatar;
    }

    public String getmBeiTuiRenNickName() {
        return mBeiTuiRenNickName;
    }

    @Override
    public String toString() {
        // Prints only type, id, qunid and name; money, content and the user fields are left out.
        return "CustomMessageBean{type=" + msgType + ", id=" + id + ", qunid=" + groupId + ", name=" + name + "}";
    }
}
