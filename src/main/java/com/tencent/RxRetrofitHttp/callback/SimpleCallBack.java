/*
 * Adds nothing to CallBack and serves as the base that request callers subclass, SingleCallBack
 * included.
 */
package com.tencent.RxRetrofitHttp.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
