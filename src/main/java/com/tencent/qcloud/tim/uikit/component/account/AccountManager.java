/*
 * Singleton for the signed-in account: a token, a user id and several IM account codes, copied
 * into private SharedPreferences so they survive a restart. The profile is cached in memory only.
 * init must run before save or clear, because both write through the preferences that init opens.
 * loadUserInfo fetches the profile from UserAPI and caches it before passing it on, and the
 * getters return the in-memory copies.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

/**
 * 当前登录的账号，保存在本地，应用重启后仍在
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private static final String PREFS = "account";

    private SharedPreferences preferences;
    private String userToken;
    private String userId;
    private String txCode;
    private String officialTXCode;
    private String helperTXCode;
    private String customerTXCode;
    private UserInfo userInfo;

    public static AccountManager instance() {
        return INSTANCE;
    }

    /**
     * 读出保存的账号
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so a first launch gives "" rather than null.
        userToken = preferences.getString("token", "");
        userId = preferences.getString("userId", "");
        txCode = preferences.getString("txCode", "");
        officialTXCode = preferences.getString("officialTXCode", "");
        helperTXCode = preferences.getString("helperTXCode", "");
        customerTXCode = preferences.getString("customerTXCode", "");
    }

    /**
     * 登录成功后保存账号
     */
    public void save(LoginResult result) {
        // Memory is updated before the write, so the getters return the new values even if the
        // commit fails.
        userToken = result.token;
        userId = result.userId;
        txCode = result.txCode;
        officialTXCode = result.officialTXCode;
        helperTXCode = result.helperTXCode;
        customerTXCode = result.customerTXCode;
        preferences.edit()
                .putString("token", userToken)
                .putString("userId", userId)
                .putString("txCode", txCode)
                .putString("officialTXCode", officialTXCode)
                .putString("helperTXCode", helperTXCode)
                .putString("customerTXCode", customerTXCode)
                .commit();
    }

    /**
     * 退出登录时清除账号
     */
    public void clear() {
        userInfo = null;
        // Only these four are reset in memory. officialTXCode, helperTXCode and customerTXCode
        // keep their values until init reads the cleared file.
        userToken = "";
        userId = "";
        txCode = "";
        // Removes every key in the file, not only the ones save writes.
        preferences.edit().clear().commit();
    }

    /**
     * 从服务器读取资料并缓存
     */
    public void loadUserInfo(final CallBack<UserInfo> callBack) {
        UserAPI.getUserInfo(new CallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                // On error the cached profile is left as it was.
                callBack.onError(e);
            }

            @Override
            public void onSuccess(UserInfo info) {
                // Cached before the caller is told, so getUserInfo already returns the new profile
                // inside the caller's onSuccess.
                userInfo = info;
                callBack.onSuccess(info);
            }
        });
    }

    /**
     * 静默刷新缓存的资料
     */
    public void updateUserInfo() {
        // The empty onSuccess ignores the result; only the cache update inside loadUserInfo
        // matters.
        loadUserInfo(new SingleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
            }
        });
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 余额，资料未读取时为 0
     */
    public float getMoney() {
        return userInfo == null ? 0 : userInfo.money;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getTXCode() {
        return txCode;
    }

    public String getOfficialTXCode() {
        return officialTXCode;
    }

    public String getHelperTXCode() {
        return helperTXCode;
    }

    public String getCustomerTXCode() {
        return customerTXCode;
    }

    /**
     * Changes only the in-memory value; the stored copy is not updated, so the next init brings
     * back the saved code.
     */
    public void setCustomerTXCode(String customerTXCode) {
        this.customerTXCode = customerTXCode;
    }
}
