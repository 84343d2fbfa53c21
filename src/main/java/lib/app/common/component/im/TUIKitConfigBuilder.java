/*
 * Produces a fresh TUIKitConfigs with default settings on every build call.
 */
package lib.app.common.component.im;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * 生成 TUIKit 的初始化配置
 */
public class TUIKitConfigBuilder {
    public TUIKitConfigs build() {
        return new TUIKitConfigs();
    }
}
