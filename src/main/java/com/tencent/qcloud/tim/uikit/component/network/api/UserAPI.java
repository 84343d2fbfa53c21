package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

/**
 * 账号：登录、注册、验证码、密码、注销
 */
public class UserAPI {

    private static final String TAG = "UserAPI";

    /**
     * 手机号密码登录，新设备返回 1009
     */
    public static void login(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams httpParams = deviceParams(params);
        httpParams.put("password", params.getPassword());
        postLogin("/applogin/login", httpParams, false, callBack);
    }

    /**
     * 短信验证码登录
     */
    public static void verifyLogin(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams httpParams = deviceParams(params);
        httpParams.put("yzmcode", params.getVerifyCode());
        postLogin("/applogin/yzmlogin", httpParams, false, callBack);
    }

    /**
     * 新设备验证后登录
     */
    public static void loginFirst(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams httpParams = deviceParams(params);
        httpParams.put("password", params.getPassword());
        httpParams.put("yzmcode", params.getVerifyCode());
        postLogin("/applogin/loginfirst", httpParams, false, callBack);
    }

    /**
     * 用当前 token 登录
     */
    public static void autoLogin(final CallBack<ResultWrapper<LoginResult>> callBack) {
        postLogin("/applogin/autologin", new HttpParams(), true, callBack);
    }

    /**
     * 新设备验证码
     */
    public static void loginFirstSMS(String phone, final CallBack<BaseResult> callBack) {
        post("/applogin/loginfirstsms", phoneParams(phone), false, true, callBack);
    }

    /**
     * 登录验证码，失败的结果也交给 onSuccess
     */
    public static void loginSMS(String phone, final CallBack<BaseResult> callBack) {
        post("/applogin/loginsms", phoneParams(phone), false, false, callBack);
    }

    /**
     * 注册验证码，失败的结果也交给 onSuccess
     */
    public static void registerSMS(String phone, final CallBack<BaseResult> callBack) {
        post("/applogin/registersms", phoneParams(phone), false, false, callBack);
    }

    public static void register(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = phoneParams(params.getUsername());
        httpParams.put("password", params.getPassword());
        httpParams.put("yzmcode", params.getVerifyCode());
        httpParams.put("nickname", params.getNickname());
        httpParams.put("touxiang", params.getAvatar());
        post("/applogin/register", httpParams, false, true, callBack);
    }

    /**
     * 找回密码验证码
     */
    public static void modifyPasswordSMS(String phone, final CallBack<BaseResult> callBack) {
        post("/appuser/xiugaimimasms", phoneParams(phone), false, true, callBack);
    }

    /**
     * 用验证码设置新的登录密码
     */
    public static void setOrRetrievePassword(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = phoneParams(params.getUsername());
        httpParams.put("password", params.getNewPass());
        httpParams.put("yzmcode", params.getVerifyCode());
        post("/appuser/zhaohuimima", httpParams, false, true, callBack);
    }

    /**
     * 注销账号
     */
    public static void userLogout(String password, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("password", password);
        post("/appuser/zhuxiao", httpParams, true, true, callBack);
    }

    private static HttpParams phoneParams(String phone) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        return params;
    }

    private static HttpParams deviceParams(UserParams params) {
        HttpParams httpParams = phoneParams(params.getUsername());
        httpParams.put("phonecode", params.getDeviceID());
        httpParams.put("loginversion", params.getLoginVersion());
        httpParams.put("phonetype", params.getPhoneType());
        httpParams.put("phoneversion", params.getPhoneVersion());
        httpParams.put("loginsite", params.getLoginSite());
        httpParams.put("jingdu", params.getLongitude());
        httpParams.put("weidu", params.getLatitude());
        return httpParams;
    }

    /**
     * checked 为 true 时失败的结果交给 onError
     */
    private static void post(final String path, HttpParams params, boolean token, final boolean checked,
                             final CallBack<BaseResult> callBack) {
        EasyHttp.post(path).params(params).accessToken(token).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====" + path + "==onError== code = " + e.getCode());
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult result = new BaseResult(s);
                Log.i(TAG, "=====" + path + "==onSuccess==" + s + "\n 解密后数据：" + result.data_json);
                if (checked && !result.isSuccess()) {
                    callBack.onError(result.failureCause());
                    return;
                }
                callBack.onSuccess(result);
            }
        });
    }

    private static void postLogin(final String path, HttpParams params, boolean token,
                                  final CallBack<ResultWrapper<LoginResult>> callBack) {
        EasyHttp.post(path).params(params).accessToken(token).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====" + path + "==onError== code = " + e.getCode());
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<LoginResult> result = new ResultWrapper<LoginResult>() {
                }.obtain(s);
                Log.i(TAG, "=====" + path + "==onSuccess==\n 解密后数据：" + result.data_json);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }
}
