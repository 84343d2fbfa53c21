/*
 * Gson-mapped person who invited someone into a group, holding only the IM account code and the
 * nickname.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请某人进群的人
 */
public class InviterInfo {
    @SerializedName("tengxuncode")
    private String txCode;
    @SerializedName("nicheng")
    private String nickname;

    public String getTXCode() {
        return txCode;
    }

    public String getNickname() {
        return nickname;
    }
}
