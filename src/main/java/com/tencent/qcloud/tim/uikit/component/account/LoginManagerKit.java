/*
 * Singleton that runs every login path: login, verifyLogin and autoLogin send requests through
 * UserAPI, and each success leads into onLogin. onLogin saves the account with AccountManager,
 * then logs into the IM SDK with txCode and userSig. Observers are told and the main screen is
 * opened only when IM login succeeds. logout clears the saved account, starts IM logout, notifies
 * observers and opens the login screen. The observer list is the only state the two paths share.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.constant.UriConstants;

/**
 * 登录、自动登录和退出：保存账号，登录 IM，通知 {@link AccountObserver}，打开主界面或登录界面。
 */
public class LoginManagerKit {
    private static final LoginManagerKit INSTANCE = new LoginManagerKit();
    /**
     * Copy-on-write, so the loops in onLogin and logout iterate a snapshot and an observer may
     * unregister itself from inside its callback.
     */
    private final List<AccountObserver> observers = new CopyOnWriteArrayList<>();

    public static LoginManagerKit instance() {
        return INSTANCE;
    }

    public void registerAccountObserver(AccountObserver observer) {
        // Null and already registered observers are ignored, so each one gets a single callback
        // per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * observer 为 null 时移除全部
     */
    public void unregisterAccountObserver(AccountObserver observer) {
        if (observer == null) {
            observers.clear();
        } else {
            observers.remove(observer);
        }
    }

    /**
     * 手机号密码登录，新设备（1009）先短信验证
     */
    public void login(final UserParams params) {
        UserAPI.login(params, new LoginCallBack(params));
    }

    /**
     * 短信验证码登录
     */
    public void verifyLogin(final UserParams params) {
        UserAPI.verifyLogin(params, new LoginCallBack(params));
    }

    /**
     * 用保存的 token 登录，失败回到登录界面
     */
    public void autoLogin() {
        UserAPI.autoLogin(new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
                // Any token-login failure, network errors included, drops the saved account and
                // returns to the login screen.
                logout(TXApplication.getAppContext());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                // No params, because token login has no verification fallback.
                onLogin(result, null);
            }
        });
    }

    public void onLogin(ResultWrapper<LoginResult> result, UserParams params) {
        // A non-zero code and missing data are both failures; either way the saved account is left
        // untouched.
        if (!result.isSuccess() || result.data == null) {
            MessageEventHelper.onStopLoading();
            ToastUtil.toastShortMessage(result.msg);
            return;
        }
        final LoginResult loginResult = result.data;
        // The account is saved before the IM login, so an IM failure leaves the new account saved
        // while the screen stays where it is.
        AccountManager.instance().save(loginResult);
        V2TIMManager.getInstance().login(loginResult.txCode, loginResult.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MessageEventHelper.onStopLoading();
                for (AccountObserver observer : observers) {
                    observer.onLogin();
                }
                open(TXApplication.getAppContext(), UriConstants.MAIN_HOST);
            }

            @Override
            public void onError(int code, String desc) {
                MessageEventHelper.onStopLoading();
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    public void logout(Context context) {
        AccountManager.instance().clear();
        // With a null callback the IM logout is not awaited; local state and navigation change at
        // once.
        V2TIMManager.getInstance().logout(null);
        for (AccountObserver observer : observers) {
            observer.onLogout();
        }
        open(context, UriConstants.LOGIN_HOST);
    }

    /**
     * 在新的任务栈中打开 vfchat://app.example/host
     */
    private static void open(Context context, String host) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UriConstants.BASE_URI + host));
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets this start from the application context that autoLogin passes. CLEAR_TASK
        // drops the old back stack, so the opened screen is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private class LoginCallBack extends SimpleCallBack<ResultWrapper<LoginResult>> {
        private final UserParams params;

        LoginCallBack(UserParams params) {
            this.params = params;
        }

        @Override
        public void onError(ApiException e) {
            MessageEventHelper.onStopLoading();
            // Loading is stopped first either way; this code then hands the original params to
            // LoginVerifyUtil.startVerify instead of showing a toast.
            if (e.getCode() == LoginVerifyUtil.CODE_LOGIN_VERIFY) {
                LoginVerifyUtil.startVerify(params);
                return;
            }
            ToastUtil.toastShortMessage(e.getMessage());
        }

        @Override
        public void onSuccess(ResultWrapper<LoginResult> result) {
            onLogin(result, params);
        }
    }
}
