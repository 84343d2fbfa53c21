/*
 * Gson target for the server configuration. Each field is filled from the key named in its
 * SerializedName, and fields absent from the JSON stay null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端配置
 */
public class ConfigInfo {
    @SerializedName("yinsizhengce")
    public String privacy;
    @SerializedName("yonghuxieyi")
    public String protocol;
    @SerializedName("xiazailianjie")
    public String downloadLink;
    @SerializedName("daigou")
    public String buyingAgent;
    @SerializedName("chongzhi")
    public String prepaidRecharge;
    @SerializedName("zhuanzhangid")
    public String transferId;
}
