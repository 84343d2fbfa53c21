/*
 * Read-only result filled by Gson from qunid, quncode and qunname. There are no setters, so values
 * come only from deserialization, and a missing key makes its getter return null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * 新建的群：服务器上的群 id、IM 群 id 和群名
 */
public class CreateGroupResult {
    @SerializedName("qunid")
    private String id;
    @SerializedName("quncode")
    private String txGroupCode;
    @SerializedName("qunname")
    private String groupName;

    public String getId() {
        return id;
    }

    public String getTXGroupCode() {
        return txGroupCode;
    }

    public String getGroupName() {
        return groupName;
    }
}
