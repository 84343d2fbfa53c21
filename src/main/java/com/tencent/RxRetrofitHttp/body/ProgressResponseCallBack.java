/*
 * Reports the bytes written so far against the total content length, together with a done flag.
 */
package com.tencent.RxRetrofitHttp.body;

/**
 * 上传进度回调
 */
public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
