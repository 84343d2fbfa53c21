/*
 * Gson-mapped group member returned by the server, with account codes, profile fields and a role
 * code.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的群成员
 */
public class LocalMemberInfo {
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String avatar;
    @SerializedName("qianming")
    public String signature;
    /** 200 成员，300 管理员，400 群主 */
    @SerializedName("juese")
    public int role;
}
