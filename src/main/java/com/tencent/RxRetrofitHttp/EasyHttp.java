/*
 * Holds the process-wide HTTP configuration: OkHttp timeouts and hostname verifier, retry count
 * and delays, common headers and params, and the base URL. init stores the Application used as
 * context, getInstance creates the single instance on first use, and PostRequest reads everything
 * here when it builds and sends a request. Setters that change the OkHttp builder drop the built
 * client, so the next getOkHttpClient builds a fresh one. Retry, header, param and URL values are
 * read at request time.
 */
package com.tencent.RxRetrofitHttp;

import android.app.Application;
import android.content.Context;

import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：保存全局配置（超时、重试、公共头和参数、base url），由 {@link #post(String)} 发起请求。
 */
public final class EasyHttp {

    private static EasyHttp instance;
    /**
     * Set by init; getContext returns null before that.
     */
    private static Application sContext;

    /**
     * Collects client settings, which are turned into okHttpClient on demand.
     */
    private final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    /**
     * The cached client; it is set back to null after any builder change so the next request
     * rebuilds it.
     */
    private OkHttpClient okHttpClient;
    private String baseUrl;
    /**
     * Extra attempts after a network failure; the default of 0 means each request is tried once.
     */
    private int retryCount;
    /**
     * Milliseconds before the first retry, with each later retry waiting retryIncreaseDelay
     * longer; for example, 1000 and 500 give waits of 1000, 1500 and 2000.
     */
    private int retryDelay;
    private int retryIncreaseDelay;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public static String getBaseUrl() {
        // Null until setBaseUrl is called; PostRequest joins this value with each request path.
        return getInstance().baseUrl;
    }

    /**
     * Each call returns a new PostRequest, and the global settings are read only when it executes.
     */
    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * The client is built on first use after any builder change and reused for later requests.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = okHttpBuilder.build();
        }
        return okHttpClient;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        okHttpBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        // Dropping the cached client makes the next request use the new timeout; an OkHttpClient
        // already built keeps its old settings.
        okHttpClient = null;
        return this;
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        okHttpBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        okHttpBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    public EasyHttp setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        okHttpBuilder.hostnameVerifier(hostnameVerifier);
        okHttpClient = null;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    /**
     * 请求不做缓存，保留配置入口。
     */
    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        // Merges into the existing headers: a header with the same name is overwritten and the
        // others are kept.
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        // Merges both text params and file params; a later value replaces an earlier one for the
        // same key.
        commonParams.put(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /**
     * The value is stored unchecked, and PostRequest calls string methods on it, so it must be set
     * before any request.
     */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
