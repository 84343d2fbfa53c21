/*
 * Wraps the account endpoints. Each public method builds HttpParams, mostly starting from
 * phoneParams or deviceParams, and sends the request through one of two private senders. postLogin
 * parses the reply into ResultWrapper<LoginResult> and reports any non-success as onError. post
 * parses a BaseResult and does the same only when its checked flag is true, so unchecked calls
 * such as loginSMS see failure results in onSuccess. The token flag decides whether the access
 * token is attached: the credential logins pass false and autoLogin passes true. getUserInfo,
 * checkUserExist and getUserProfile use their own callbacks to unwrap typed data.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import java.util.Collections;
import java.util.List;

/**
 * 账号：登录、注册、验证码、密码、注销
 */
public class UserAPI {

    private static final String TAG = "UserAPI";

    /**
     * 手机号密码登录，新设备返回 1009
     */
    public static void login(UserParams params, final CallBack<ResultWrapper<LoginResult>> callBack) {
        // deviceParams already holds the phone plus the device and location fields, so only the
        // credential is added here.
        HttpParams httpParams = deviceParams(params);
        httpParams.put("password", params.getPassword());
        // The request carries no access token. Any non-success reply, including the new-device
        // case, arrives in onError through failureCause().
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
        // Sends both password and yzmcode, combining the fields that login and verifyLogin send
        // separately.
        postLogin("/applogin/loginfirst", httpParams, false, callBack);
    }

    /**
     * 用当前 token 登录
     */
    public static void autoLogin(final CallBack<ResultWrapper<LoginResult>> callBack) {
        // Sends no body fields of its own, only what accessToken(true) and timeStamp(true) add to
        // the request.
        postLogin("/applogin/autologin", new HttpParams(), true, callBack);
    }

    /**
     * 新设备验证码
     */
    public static void loginFirstSMS(String phone, final CallBack<BaseResult> callBack) {
        // checked is true here, so unlike loginSMS and registerSMS, a failure code goes to
        // onError.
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

    /**
     * The username is sent as phone, and nickname and touxiang go along with the password and
     * yzmcode. Failures reach onError because checked is true.
     */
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
        // The new password comes from getNewPass, not getPassword, under the same password key
        // that login uses.
        httpParams.put("password", params.getNewPass());
        httpParams.put("yzmcode", params.getVerifyCode());
        post("/appuser/zhaohuimima", httpParams, false, true, callBack);
    }

    /**
     * 用原密码修改登录密码，失败的结果也交给 onSuccess
     */
    public static void modifyLoginPassword(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = new HttpParams();
        // The old password comes from getPassword and the new one from getNewPass. token is true,
        // so the call is tied to the signed-in account.
        httpParams.put("yuanmima", params.getPassword());
        httpParams.put("password", params.getNewPass());
        post("/appuser/xiugaimima", httpParams, true, false, callBack);
    }

    /**
     * 设置支付密码，verifyCode 为验证原支付密码得到的凭证
     */
    public static void modifyPayPass(UserParams params, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = phoneParams(params.getUsername());
        httpParams.put("zhifumima", params.getNewPass());
        // getVerifyCode carries the credential here, sent as tokenpass rather than yzmcode.
        httpParams.put("tokenpass", params.getVerifyCode());
        post("/appjiaoyipass/xiugai", httpParams, true, true, callBack);
    }

    /**
     * 注销账号
     */
    public static void userLogout(String password, final CallBack<BaseResult> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("password", password);
        post("/appuser/zhuxiao", httpParams, true, true, callBack);
    }

    /**
     * 当前账号的资料
     */
    public static void getUserInfo(final CallBack<UserInfo> callBack) {
        HttpParams params = new HttpParams();
        // Puts the current millisecond time under key "1", so each request body differs from the
        // last.
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/info").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<UserInfo> result = new ResultWrapper<UserInfo>() {
                }.obtain(s);
                // A success reply with a null data field still counts as failure, so onSuccess
                // always receives a non-null UserInfo.
                if (result.isSuccess() && result.data != null) {
                    callBack.onSuccess(result.data);
                    return;
                }
                // failureCause() covers both a failure code and a success reply that has no data.
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 修改昵称或个性签名，另一个为 null
     */
    public static void requestModifyInfo(String nickname, String signature, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Both keys are always put; the caller passes null for the field it does not change.
        params.put("nickname", nickname);
        params.put("qianming", signature);
        post("/appuser/xiugaiziliao", params, true, true, callBack);
    }

    /**
     * 实名认证，data 为认证页面的地址
     */
    public static void verifiedIDCard(String realName, String idCardNo, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("xingming", realName);
        params.put("shenfenzhenghao", idCardNo);
        post("/appuser/shimingrenzheng", params, true, true, callBack);
    }

    /**
     * 手机号对应的账号，没有注册时走 onError
     */
    public static void checkUserExist(String phone, final CallBack<ResultWrapper<PhoneUserDto>> callBack) {
        // The phone number is sent with the access token attached.
        EasyHttp.post("/appuser/chaxunshouji").params(phoneParams(phone)).accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultWrapper<PhoneUserDto> result = new ResultWrapper<PhoneUserDto>() {
                        }.obtain(s);
                        // Only the success flag is checked, so data may still be null; the whole
                        // wrapper is passed on.
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                            return;
                        }
                        callBack.onError(result.failureCause());
                    }
                });
    }

    /**
     * IM 账号的资料，没有这个用户时错误码为 -1
     */
    public static void getUserProfile(String txCode, final V2TIMValueCallback<V2TIMUserFullInfo> callback) {
        // Asks the IM SDK for a single user and turns its list reply into a single-user callback.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(txCode), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> users) {
                // An empty list maps to code -1 with "user not found". Otherwise the first entry
                // is used, which is the only id requested.
                if (users.isEmpty()) {
                    callback.onError(-1, "user not found");
                } else {
                    callback.onSuccess(users.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Base for most requests: a fresh HttpParams holding only the phone key.
     */
    private static HttpParams phoneParams(String phone) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        return params;
    }

    /**
     * Shared by the three credential logins. It puts the phone plus the device id, login version,
     * phone type, phone version and login site, and jingdu/weidu from getLongitude and
     * getLatitude.
     */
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
        // timeStamp is always true; only the access token is optional.
        EasyHttp.post(path).params(params).accessToken(token).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====" + path + "==onError== code = " + e.getCode());
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // A reply with a failure code still arrives here. The checked flag decides whether
                // it becomes onError or is passed to onSuccess for the caller to inspect; for
                // example, loginSMS passes false and modifyPasswordSMS passes true.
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
                // A new anonymous subclass is created for each parse, which gives the wrapper a
                // concrete LoginResult type argument.
                ResultWrapper<LoginResult> result = new ResultWrapper<LoginResult>() {
                }.obtain(s);
                // Only the decoded data is logged, not the raw reply string that post logs.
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
