/*
 * Gson-mapped record of one friend request or group join request. The server's own JSON keys are
 * mapped to English field names through SerializedName. It is Serializable, so it can be put into
 * an Intent or Bundle.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 好友申请或入群申请：state 1 待处理、2 已同意、3 已拒绝
 */
public class ApplyData implements Serializable {
    @SerializedName("id")
    private int id;
    /**
     * Can be changed through setState, so a request already on screen can show a new state without
     * reloading.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("touxiang")
    private String userAvatar;
    @SerializedName("nicheng")
    private String userName;
    @SerializedName("usercode")
    private String userCode;
    @SerializedName("tengxuncode")
    private String txCode;
    @SerializedName("neirong")
    private String message;
    @SerializedName("qunname")
    private String groupName;
    /**
     * Read from isqun; setGroup can override it after parsing.
     */
    @SerializedName("isqun")
    private boolean group;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * 申请人的 IM 账号
     */
    public String getTxCode() {
        return txCode;
    }

    public String getMessage() {
        return message;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
