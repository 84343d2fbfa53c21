/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose native library runs only on a
 * device and whose server cannot be had here. It keeps the IM state in memory in this process.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in: the IM SDK's entry point. Log-in and log-out answer at once from memory.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final Map<String, V2TIMUserFullInfo> users = new ConcurrentHashMap<>();
    private V2TIMSDKListener sdkListener;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    /**
     * Ignores context and sdkAppID and always returns true; the SDK sets up its native library
     * here.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKListener listener) {
        sdkListener = listener;
        return true;
    }

    /**
     * Accepts any userSig and calls back at once; the SDK checks the signature with the IM server
     * and answers asynchronously.
     */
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

    /**
     * The IM server's user table, which the backend stand-in keeps up to date.
     */
    public void putUser(V2TIMUserFullInfo info) {
        users.put(info.getUserID(), info);
    }

    /** The profiles of the known users among the ids; unknown ids are left out. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> found = new ArrayList<>();
        for (String id : userIDList) {
            if (users.containsKey(id)) {
                found.add(users.get(id));
            }
        }
        callback.onSuccess(found);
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
