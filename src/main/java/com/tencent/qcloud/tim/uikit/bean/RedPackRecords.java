/*
 * Gson-mapped red packet detail. count comes from shuliang, and list holds one RedPackData per
 * record.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 红包详情：标题、总额、个数和领取记录
 */
public class RedPackRecords {
    @SerializedName("name")
    public String name;
    @SerializedName("money")
    public float money;
    @SerializedName("shuliang")
    public int count;
    @SerializedName("list")
    public List<RedPackData> list;
}
