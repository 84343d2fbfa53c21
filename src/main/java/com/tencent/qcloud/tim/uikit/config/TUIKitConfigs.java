package com.tencent.qcloud.tim.uikit.config;

/**
 * TUIKit 的初始化配置
 */
public class TUIKitConfigs {
}
