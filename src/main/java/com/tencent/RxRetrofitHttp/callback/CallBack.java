/*
 * A pair of result callbacks; PostRequest posts exactly one of onError or onSuccess per request to
 * the main looper.
 */
package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * 请求回调，在主线程调用
 */
public abstract class CallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
