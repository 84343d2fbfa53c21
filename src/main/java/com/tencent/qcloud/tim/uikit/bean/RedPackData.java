/*
 * Gson-mapped red packet record: id, name, money, nickname and creation time as a long.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 红包记录的一条：发出或领取的红包
 */
public class RedPackData {
    @SerializedName("hongbaoid")
    public int hongBaoId;
    @SerializedName("name")
    public String name;
    @SerializedName("money")
    public float money;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("createdate")
    public long createDate;
}
