/*
 * Sends friend and group application requests to the server, each as a POST with the access token
 * and a timestamp. List requests go through requestList, which parses a paged
 * ResultsWrapper<ApplyData>. Actions go through post, which parses a BaseResult. Both route a
 * failure code in the reply to onError through failureCause(), so onSuccess only ever sees
 * successful results. Instances hold no state, so one instance can serve any number of calls.
 */
package com.tencent.qcloud.tim.uikit.component.network.datasource;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

/**
 * 好友申请和入群申请：列表、已读、同意、提交
 */
public class ApplyDataSource {
    private static final String TAG = "ApplyDataSource";

    /**
     * 收到的好友申请，keyword 为空时为全部
     */
    public void requestFriendApplyList(int page, String keyword, final CallBack<ResultsWrapper<ApplyData>> callBack) {
        requestList("/apphaoyou/shenqinglist", page, keyword, callBack);
    }

    /**
     * 我的群收到的入群申请和邀请，keyword 为空时为全部
     */
    public void requestGroupApplyList(int page, String keyword, final CallBack<ResultsWrapper<ApplyData>> callBack) {
        requestList("/appqun/shenqinglist", page, keyword, callBack);
    }

    /**
     * 标为已读，不关心结果
     */
    public void readGroupApply(int id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // Failures are only logged, and success does nothing, so callers get no signal either way.
        post("/appqun/shenqingyidu", params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "readGroupApply: " + e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
            }
        });
    }

    public void dealGroupApply(int id, boolean agree, final CallBack<BaseResult> callBack) {
        // The group and friend variants share deal; only the endpoint path differs.
        deal("/appqun/chulishenqing", id, agree, callBack);
    }

    public void dealFriendApply(int id, boolean agree, final CallBack<BaseResult> callBack) {
        deal("/apphaoyou/chulishenqing", id, agree, callBack);
    }

    /**
     * 向 IM 账号为 txCode 的用户发好友申请
     */
    public void submitFriendApply(String txCode, String message, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The target is identified by IM account code under tengxuncode, with the message sent as
        // neirong.
        params.put("tengxuncode", txCode);
        params.put("neirong", message);
        post("/apphaoyou/shenqing", params, callBack);
    }

    /**
     * 申请加入群
     */
    public void submitGroupApply(String groupId, String message, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        params.put("neirong", message);
        post("/appqun/shenqing", params, callBack);
    }

    /**
     * page is sent as pageNo unchanged; the caller tracks paging from the returned wrapper.
     */
    private void requestList(final String path, int page, String keyword, final CallBack<ResultsWrapper<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("pageNo", page);
        // keyword is put as given, including null.
        params.put("guanjianci", keyword);
        EasyHttp.post(path).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The anonymous subclass gives the wrapper a concrete ApplyData type argument for
                // parsing.
                ResultsWrapper<ApplyData> result = new ResultsWrapper<ApplyData>() {
                }.obtain(s);
                Log.i(TAG, "=====" + path + "==\n 解密后数据：" + result.data_json);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    private void deal(String path, int id, boolean agree, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // agree true sends state 2 and false sends state 3; no other values are produced.
        params.put("state", agree ? 2 : 3);
        post(path, params, callBack);
    }

    /**
     * Unlike UserAPI.post, this has no checked flag: every non-success reply goes to onError.
     */
    private void post(final String path, HttpParams params, final CallBack<BaseResult> callBack) {
        EasyHttp.post(path).params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                BaseResult result = new BaseResult(s);
                // The raw reply string is logged, not the decoded data.
                Log.i(TAG, "=====" + path + "==" + s);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }
}
