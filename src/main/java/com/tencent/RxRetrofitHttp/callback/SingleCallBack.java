/*
 * A callback for requests whose failures only need logging: onError writes the code and message at
 * warning level, and subclasses implement only onSuccess.
 */
package com.tencent.RxRetrofitHttp.callback;

import android.util.Log;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * 只关心成功结果的回调，失败只记录日志
 */
public abstract class SingleCallBack<T> extends SimpleCallBack<T> {
    @Override
    public void onError(ApiException e) {
        Log.w("SingleCallBack", "onError: " + e.getCode() + " " + e.getMessage());
    }
}
