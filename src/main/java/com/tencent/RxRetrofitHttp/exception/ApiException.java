/*
 * An exception that carries a numeric code alongside the message and cause of the wrapped
 * throwable.
 */
package com.tencent.RxRetrofitHttp.exception;

/**
 * 请求失败：code 为服务器返回的错误码，网络错误时为 HTTP 状态码或 -1
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code) {
        // A null throwable leaves both the message and the cause null.
        super(throwable == null ? null : throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
