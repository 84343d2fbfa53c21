/*
 * Read-only record of one login with version, type, site and time. The fields are private with no
 * setters or constructor, so only reflection-based parsing can fill them.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 一次登录的设备信息
 */
public class DeviceData {
    private String loginVersion;
    private String loginType;
    private String loginSite;
    private long loginTime;

    public String getLoginVersion() {
        return loginVersion;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
