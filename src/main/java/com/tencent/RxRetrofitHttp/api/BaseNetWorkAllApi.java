/*
 * Resolves the server address each time refreshENVApi runs and caches it for getBaseURL. A
 * non-empty system property takes precedence over the string resource.
 */
package com.tencent.RxRetrofitHttp.api;

import com.tencent.RxRetrofitHttp.EasyHttp;

/**
 * 服务器地址：取系统属性 "badu.baseUrl"，没有时取字符串资源 base_url。
 */
public class BaseNetWorkAllApi {
    /**
     * Null until refreshENVApi has run.
     */
    private static String baseURL;

    public static String getBaseURL() {
        return baseURL;
    }

    public static void refreshENVApi() {
        String url = System.getProperty("badu.baseUrl");
        if (url == null || url.isEmpty()) {
            // This fallback reads the context from EasyHttp, so EasyHttp.init must have been
            // called first.
            url = EasyHttp.getContext().getString(com.tencent.qcloud.tim.uikit.R.string.base_url);
        }
        baseURL = url;
    }
}
