/*
 * Account code found for a phone number, filled by parsing and read through its single getter.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 手机号对应的账号
 */
public class PhoneUserDto {
    private String tengxuncode;

    public String getTengxuncode() {
        return tengxuncode;
    }
}
