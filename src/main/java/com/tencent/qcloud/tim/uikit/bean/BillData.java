/*
 * Gson-mapped row of the income and expense list, with public fields filled straight from the
 * server's JSON keys. The leixing code arrives with its display name in leixingname, and money is
 * kept as a float.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收支明细的一条
 */
public class BillData implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("leixing")
    public int leixing;
    @SerializedName("leixingname")
    public String leixingname;
    @SerializedName("duifangnicheng")
    public String duifangnicheng;
    @SerializedName("createdate")
    public long createdate;
    /**
     * 1 为支出，其他为收入
     */
    @SerializedName("paytype")
    public int payType;
    @SerializedName("money")
    public float money;
}
