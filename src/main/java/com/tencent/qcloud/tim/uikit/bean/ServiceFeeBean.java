/*
 * Gson-mapped withdrawal fee, read from the shouxufei key as a float.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 提现手续费
 */
public class ServiceFeeBean {
    @SerializedName("shouxufei")
    public float fee;
}
