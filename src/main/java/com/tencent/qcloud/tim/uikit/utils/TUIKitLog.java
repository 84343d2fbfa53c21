/*
 * Forwards info-level messages to Android's Log under the caller's tag.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * TUIKit 的日志
 */
public class TUIKitLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
