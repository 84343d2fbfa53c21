/*
 * Builds and sends one POST through the shared OkHttp client and hands the raw response text to a
 * CallBack on the main thread. Callers chain params, accessToken and timeStamp, then call execute.
 * buildRequest merges common params, request params and an optional timestamp into a form or
 * multipart body, resolves the path against the base URL, and adds the common headers and the
 * token. enqueue sends the request and retries network failures with a growing delay, and every
 * outcome reaches the callback as exactly one onError or onSuccess.
 */
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST 请求：表单参数（含文件时为 multipart），结果字符串在主线程交给回调。
 */
public class PostRequest {
    private final String url;
    /**
     * Per-request params; they are merged after the common ones, so a key set here overrides the
     * common value.
     */
    private final HttpParams params = new HttpParams();
    /**
     * Both flags default to false, so the token header and the timestamp are added only on
     * request.
     */
    private boolean accessToken;
    private boolean timeStamp;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    /**
     * A null key or value is dropped by HttpParams.put.
     */
    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Stored as its decimal string.
     */
    public PostRequest params(String key, int value) {
        params.put(key, value);
        return this;
    }

    /**
     * 是否带上当前登录的 token（请求头 Token）
     */
    public PostRequest accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * 是否带上时间戳参数 timeStamp（毫秒）
     */
    public PostRequest timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public <T> void execute(final CallBack<T> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        Request request;
        try {
            // Any RuntimeException while building, such as a null base URL reaching joinUrl,
            // becomes an ApiException with code -1 delivered on the main thread instead of
            // escaping execute.
            request = buildRequest(http);
        } catch (RuntimeException e) {
            deliverError(callBack, new ApiException(e, -1));
            return;
        }
        // Starts with the configured retry count and first delay, both read when execute runs.
        enqueue(http, request, callBack, http.getRetryCount(), http.getRetryDelay());
    }

    private Request buildRequest(EasyHttp http) {
        HttpParams all = new HttpParams();
        // The order is common params, then request params, then timeStamp, so each later put
        // overrides an earlier one with the same key.
        all.put(http.getCommonParams());
        all.put(params);
        if (timeStamp) {
            all.put("timeStamp", System.currentTimeMillis());
        }
        RequestBody body;
        // Any file entry switches the whole body to multipart form data, with the text fields
        // added as plain parts.
        if (all.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : all.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : all.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : all.fileParamsMap.entrySet()) {
                for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                    // Each file in a list becomes its own part under the same field name.
                    multipart.addFormDataPart(entry.getKey(), wrapper.fileName,
                            RequestBody.create(wrapper.contentType, wrapper.file));
                }
            }
            body = multipart.build();
        }
        // header() replaces any earlier value with the same name, so the Token header below
        // overrides a common header called Token.
        Request.Builder builder = new Request.Builder().url(joinUrl(EasyHttp.getBaseUrl(), url)).post(body);
        for (Map.Entry<String, String> entry : http.getCommonHeaders().headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // The Token header is added only when requested and the stored token is non-empty;
        // otherwise the request goes without it.
        if (accessToken) {
            String token = AccountManager.instance().getUserToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("Token", token);
            }
        }
        return builder.build();
    }

    /**
     * Keeps exactly one slash at the join: "api/" with "/login" and "api" with "login" both give
     * "api/login", and when exactly one side has the slash the two are simply concatenated.
     */
    private static String joinUrl(String baseUrl, String path) {
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    /**
     * retriesLeft counts down on each attempt and the delay grows by retryIncreaseDelay; with
     * count 2, delay 500 and increase 500, the sequence is fail, wait 500, fail, wait 1000, fail,
     * then onError.
     */
    private <T> void enqueue(final EasyHttp http, final Request request, final CallBack<T> callBack,
                             final int retriesLeft, final int delay) {
        http.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only network failures reported to onFailure are retried; HTTP error statuses
                // arrive in onResponse and are not retried.
                if (retriesLeft > 0) {
                    try {
                        // The wait runs on OkHttp's callback thread before the next call is
                        // enqueued.
                        Thread.sleep(delay);
                    } catch (InterruptedException ignored) {
                        // Restores the interrupt flag and retries without waiting out the rest of
                        // the delay.
                        Thread.currentThread().interrupt();
                    }
                    enqueue(http, request, callBack, retriesLeft - 1, delay + http.getRetryIncreaseDelay());
                    return;
                }
                deliverError(callBack, new ApiException(e, -1));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    // For a status outside 200–299 the exception code is the HTTP status, and the
                    // message reads "HTTP" followed by that status.
                    if (!response.isSuccessful()) {
                        deliverError(callBack, new ApiException(new IOException("HTTP " + response.code()), response.code()));
                        return;
                    }
                    // The body is read in full on the background thread, and the raw string goes
                    // to onSuccess whatever T is, so callbacks passed to execute must expect a
                    // String.
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(() -> ((CallBack<Object>) callBack).onSuccess(body));
                } catch (IOException e) {
                    // A failure while reading the body is reported with code -1 and is not
                    // retried.
                    deliverError(callBack, new ApiException(e, -1));
                } finally {
                    // The response is closed on every path, including after the error callbacks,
                    // which releases the connection.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final CallBack<?> callBack, final ApiException e) {
        // Errors are posted to the main looper as successes are, so callbacks can update views
        // directly.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onError(e));
    }
}
