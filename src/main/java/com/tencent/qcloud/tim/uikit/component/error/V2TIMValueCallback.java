/*
 * Base IM value callback whose onError only logs; subclasses supply onSuccess and may call
 * super.onError to keep the log.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import android.util.Log;

/**
 * IM 回调，失败时记录日志
 */
public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T> {
    @Override
    public void onError(int code, String desc) {
        Log.w("V2TIMValueCallback", "onError: " + code + " " + desc);
    }
}
