/*
 * Static helpers that POST to server configuration endpoints through EasyHttp and hand the parsed
 * result to the caller's CallBack. Each method builds its parameters, sets the access-token flag,
 * adds a timestamp, and runs the request with a SimpleCallBack<String>. The raw response string is
 * wrapped in BaseResult, ResultWrapper or ResultsWrapper and logged. Transport errors go straight
 * to the caller's onError. Most methods then send isSuccess results to onSuccess and other results
 * to onError via failureCause(). getServerAccount and upgrade pass every parsed response to
 * onSuccess, so their callers must check isSuccess themselves.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

/**
 * 服务器配置
 */
public class ConfigAPI {

    private static final String TAG = "ConfigAPI";



    /**
     * 更新语言
     *
     * @param language 语言类型
     */
    public static void updateLanguage(int language, final CallBack<BaseResult> callBack) {
        // The only call here that sets accessToken(true). All other endpoints set it to false.
        PostRequest request = EasyHttp.post("/appuser/updateyuyan");
        // The language is sent as its decimal string, so 2 becomes "2".
        request.params("state", String.valueOf(language));
        request.accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====updateLanguage=onError== code = " + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Wraps the raw response. The log prints data_json, which the log labels as
                // decrypted data.
                BaseResult result = new BaseResult(s);
                Log.i(TAG, "=====updateLanguage===onSuccess==" + s + "==\n 解密后数据：" + result.data_json);
                // Exactly one of the caller's callbacks fires: onSuccess with the result, or
                // onError with the failure cause the result builds.
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }



    /**
     * 获取反馈问题列表
     */
    public static void getFeedbackList(final CallBack<ResultsWrapper<FeedbackInfo>> callBack) {
        HttpParams params = new HttpParams();
        // Sends the current time in milliseconds under key "1", so each call carries a different
        // value.
        params.put("1", System.currentTimeMillis());
        PostRequest request = EasyHttp.post("/appbangzhufankui/list");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====帮助反馈列表==code =" + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The empty braces make an anonymous subclass, which keeps FeedbackInfo
                // recoverable by reflection as its superclass's type argument. obtain then parses
                // s into the wrapper.
                ResultsWrapper<FeedbackInfo> result = new ResultsWrapper<FeedbackInfo>() {
                }.obtain(s);
                Log.i(TAG, "=====帮助反馈列表==" + s + "\n 解密后数据：" + result.data_json);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 获取客服账号
     */
    public static void getServerAccount(final CallBack<ResultWrapper<ServiceBean>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        PostRequest request = EasyHttp.post("/apppeizhi/kefuzhanghao");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====getServerConfig======onError== code = " + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Same anonymous-subclass form, here with ServiceBean as the type argument.
                ResultWrapper<ServiceBean> result = new ResultWrapper<ServiceBean>() {
                }.obtain(s);
                Log.i(TAG, "=====getServerConfig======onSuccess==" + s + "==\n 解密后数据：" + result.data_json + "\n limit_str: " + result.data);
                // No isSuccess check: any parsed response, failed or not, reaches onSuccess.
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * 获取服务端配置
     */
    public static void getServerConfig(final CallBack<ResultWrapper<ConfigInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        PostRequest request = EasyHttp.post("/apppeizhi/info");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====getServerConfig======onError== code = " + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Unlike the no-argument wrappers, this one is constructed with "peizhi". The same
                // form appears in upgrade with "versions".
                ResultWrapper<ConfigInfo> result = new ResultWrapper<ConfigInfo>("peizhi") {
                }.obtain(s);
                Log.i(TAG, "=====getServerConfig======onSuccess==\n 解密后数据：" + result.data_json + "\n s: " + s);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 检查总控制状态
     */
    public static void checkModuleShowState(final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        PostRequest request = EasyHttp.post("/apppeizhi/kefuzongkongzhizhuangtai");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====checkModuleShowState==code =" + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The two-argument BaseResult takes a name string ahead of the raw response. The
                // shop check does the same with "isshangcheng".
                BaseResult result = new BaseResult("iszongkongzhi", s);
                Log.i(TAG, "=====checkModuleShowState==" + s + "\n 解密后数据：" + result.data_json + "\nlimit_str: "
                        + result.data);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 检查商城状态
     */
    public static void checkModuleShopShowState(final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Same flow as checkModuleShowState, differing only in the path and the name given to
        // BaseResult.
        PostRequest request = EasyHttp.post("/apppeizhi/shangchengzhuangtai");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====checkModuleShopShowState==code =" + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult result = new BaseResult("isshangcheng", s);
                Log.i(TAG, "=====checkModuleShopShowState==" + s + "\n 解密后数据：" + result.data_json + "\nlimit_str: "
                        + result.data);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 检查版本更新
     */
    public static void upgrade(final CallBack<ResultWrapper<VersionData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Besides the timestamp, upgrade always sends "qudaoid" with the fixed value "1".
        params.put("qudaoid", "1");
        PostRequest request = EasyHttp.post("/appversion/list");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====upgrade=====版本更新=onError== code = " + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<VersionData> result = new ResultWrapper<VersionData>("versions") {
                }.obtain(s);
                Log.i(TAG, "=====upgrade=====版本更新=onSuccess==" + s + "==\n 解密后数据：" + result.data_json + "\n limit_str: " + result.data);
                // As in getServerAccount, the result is forwarded without an isSuccess check.
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * 获取登录的设备信息
     *
     * @param phoneCode 手机设备code
     */
    public static void getLoginDeviceInfo(String phoneCode, final CallBack<ResultWrapper<DeviceBean>> callBack) {
        HttpParams params = new HttpParams();
        // The device code is sent as "phonecode". This request has no "1" timestamp parameter,
        // only the timeStamp(true) flag.
        params.put("phonecode", phoneCode);
        PostRequest request = EasyHttp.post("/applogin/getLoginDeviceInformation");
        request.params(params).accessToken(false).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====getLoginDeviceInfo====onError== code = " + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<DeviceBean> result = new ResultWrapper<DeviceBean>() {
                }.obtain(s);
                Log.i(TAG, "=====getLoginDeviceInfo==onSuccess==" + s + "\n 解密后数据：" + result.data_json);
                // An unsuccessful result becomes an onError call carrying failureCause() instead
                // of a partly filled DeviceBean.
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }
}
