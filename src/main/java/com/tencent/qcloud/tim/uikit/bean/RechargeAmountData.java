/*
 * Gson-mapped recharge amount option: an id and the amount of money it stands for.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可选的充值金额
 */
public class RechargeAmountData {
    @SerializedName("id")
    public int id;
    @SerializedName("money")
    public float money;
}
