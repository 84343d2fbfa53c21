/*
 * Plain holder; both fields stay null until they are assigned or parsed.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

/**
 * 版本更新信息
 */
public class VersionData {
    public String versionName;
    public String downloadUrl;
}
