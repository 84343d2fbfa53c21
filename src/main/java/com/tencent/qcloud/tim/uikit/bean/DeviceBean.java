/*
 * Wrapper whose list field holds the devices this account has logged in from.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.util.List;

/**
 * 账号登录过的设备
 */
public class DeviceBean {
    public List<DeviceData> list;
}
