/*
 * Customer service account: its IM account code and the nickname to show.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 客服账号
 */
public class ServiceBean {
    public String txCode;
    public String nickName;
}
