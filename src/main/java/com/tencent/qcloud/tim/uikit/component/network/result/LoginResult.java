/*
 * Gson target for the login reply. The token, user code, IM code and user signature describe the
 * session; three further IM codes name the official, helper and customer accounts.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果：会话 token、用户 id 和 IM 账号
 */
public class LoginResult {
    @SerializedName("token")
    public String token;
    @SerializedName("usercode")
    public String userId;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("usersig")
    public String userSig;
    @SerializedName("guanfangcode")
    public String officialTXCode;
    @SerializedName("zhushoucode")
    public String helperTXCode;
    @SerializedName("kefucode")
    public String customerTXCode;
}
