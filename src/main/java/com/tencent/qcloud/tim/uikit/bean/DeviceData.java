package com.tencent.qcloud.tim.uikit.bean;

/**
 * 一次登录的设备信息
 */
public class DeviceData {
    private String loginVersion;
    private String loginType;
    private String loginSite;
    private String loginTime;

    public String getLoginVersion() {
        return loginVersion;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginSite() {
        return loginSite;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
