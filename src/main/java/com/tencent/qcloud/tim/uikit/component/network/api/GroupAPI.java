package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;

/**
 * 群
 */
public class GroupAPI {
    private static final String TAG = "GroupAPI";

    /**
     * 和这些成员（IM 账号，逗号分隔）建群
     */
    public static void createGroup(String memberIds, final CallBack<CreateGroupResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("chengyuan", memberIds);
        EasyHttp.post("/appqun/chuangjian").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<CreateGroupResult> result = new ResultWrapper<CreateGroupResult>() {
                }.obtain(s);
                Log.i(TAG, "=====createGroup==\n 解密后数据：" + result.data_json);
                if (result.isSuccess() && result.data != null) {
                    callBack.onSuccess(result.data);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }
}
