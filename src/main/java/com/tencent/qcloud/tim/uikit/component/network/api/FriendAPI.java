package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 */
public class FriendAPI {
    private static final String TAG = "FriendAPI";
    private static List<JsonObject> sFriends = new ArrayList<>();

    /**
     * 登录后预先加载好友列表
     */
    public static void loadFriendListDataAsync() {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apphaoyou/list").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====好友列表==code =" + e.getCode() + "==");
            }

            @Override
            public void onSuccess(String s) {
                ResultsWrapper<JsonObject> result = new ResultsWrapper<JsonObject>() {
                }.obtain(s);
                if (result.isSuccess()) {
                    sFriends = result.data;
                }
            }
        });
    }

    public static List<JsonObject> getFriends() {
        return sFriends;
    }
}
