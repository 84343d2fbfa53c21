/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native library runs only on a
 * device and whose server cannot be had here. It keeps the IM state in memory in this process.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

/**
 * Stand-in: the IM SDK's entry point. Log-in and log-out answer at once from memory.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private V2TIMSDKListener sdkListener;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKListener listener) {
        sdkListener = listener;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        loginUser = userID;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Tells the app that this account was logged in elsewhere.
     */
    public void kickOffline() {
        loginUser = null;
        if (sdkListener != null) {
            sdkListener.onKickedOffline();
        }
    }
}
