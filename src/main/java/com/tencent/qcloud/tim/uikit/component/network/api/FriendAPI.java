/*
 * Fetches the friend list, converts each LocalUserInfo to a ContactItemBean marked as a friend,
 * and keeps the last successful list in a static cache. getFriends and isFriend read only that
 * cache, so they return empty results until a load succeeds.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表，读到后缓存
 */
public class FriendAPI {
    private static final String TAG = "FriendAPI";
    /**
     * Replaced as a whole and never edited in place; it starts empty.
     */
    private static List<ContactItemBean> sFriends = new ArrayList<>();

    /**
     * 登录后预先加载好友列表
     */
    public static void loadFriendListDataAsync() {
        // The result is discarded here; the cache is filled inside loadFriendList before the
        // callback runs.
        loadFriendList(new SimpleCallBack<List<ContactItemBean>>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====好友列表==code =" + e.getCode() + "==");
            }

            @Override
            public void onSuccess(List<ContactItemBean> friends) {
            }
        });
    }

    /**
     * 从服务器读取好友列表
     */
    public static void loadFriendList(final CallBack<List<ContactItemBean>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apphaoyou/list").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The anonymous subclass keeps LocalUserInfo as the item type for parsing.
                ResultsWrapper<LocalUserInfo> result = new ResultsWrapper<LocalUserInfo>() {
                }.obtain(s);
                // A non-zero code reports the server's message and code and keeps the old cache.
                if (!result.isSuccess()) {
                    callBack.onError(result.failureCause());
                    return;
                }
                List<ContactItemBean> friends = new ArrayList<>();
                for (LocalUserInfo info : result.data) {
                    ContactItemBean friend = LocalizeHelper.convertFriendInfo(info);
                    friend.setFriend(true);
                    friends.add(friend);
                }
                // The cache is updated before the callback, so callers may read getFriends inside
                // onSuccess.
                sFriends = friends;
                callBack.onSuccess(friends);
            }
        });
    }

    /**
     * 最近一次读到的好友
     */
    public static List<ContactItemBean> getFriends() {
        return sFriends;
    }

    public static boolean isFriend(String txCode) {
        // Linear scan that compares txCode with each friend's id; every cached friend must have a
        // non-null id.
        for (ContactItemBean friend : sFriends) {
            if (friend.getId().equals(txCode)) {
                return true;
            }
        }
        return false;
    }
}
