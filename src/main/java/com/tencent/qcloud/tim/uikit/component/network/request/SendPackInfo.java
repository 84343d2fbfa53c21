/*
 * Mutable holder that the caller fills field by field; no value is validated here.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

/**
 * 发红包的参数
 */
public class SendPackInfo {
    public String receiverId;
    public float amount;
    public String title;
    public String payPass;
    public String groupId;
    public int count;
}
