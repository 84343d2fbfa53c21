/*
 * Group requests: most post form parameters with EasyHttp, decode the response with ResultWrapper,
 * ResultsWrapper or BaseResult, and report a non-zero code through callBack.onError with
 * failureCause. Network failures pass the library's ApiException on unchanged. getGroupMemberData
 * asks the IM SDK directly instead. Each call ends in exactly one callback.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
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
        // memberIds goes out unchanged as chengyuan; nothing is checked here.
        HttpParams params = new HttpParams();
        params.put("chengyuan", memberIds);
        EasyHttp.post("/appqun/chuangjian").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The anonymous subclass makes the decrypted data parse as CreateGroupResult.
                ResultWrapper<CreateGroupResult> result = new ResultWrapper<CreateGroupResult>() {
                }.obtain(s);
                // Logs the decrypted text, failures included.
                Log.i(TAG, "=====createGroup==\n 解密后数据：" + result.data_json);
                // Code 0 with no data still fails, as an ApiException carrying code 0 and msg.
                if (result.isSuccess() && result.data != null) {
                    callBack.onSuccess(result.data);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 群成员一页：按关键字、角色过滤
     */
    public static void getGroupMemberList(QueryMemberBean bean, final CallBack<ResultsWrapper<LocalMemberInfo>> callBack) {
        // pageNo is sent as text. The whole wrapper goes to the caller so it can read next and
        // isLast to page.
        HttpParams params = new HttpParams();
        params.put("qunid", bean.groupId);
        params.put("keyword", bean.keyword);
        params.put("juese", bean.roles);
        params.put("pageNo", String.valueOf(bean.pageNo));
        EasyHttp.post("/appqunchengyuan/list").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultsWrapper<LocalMemberInfo> result = new ResultsWrapper<LocalMemberInfo>() {
                }.obtain(s);
                // An empty or broken list still succeeds when code is 0; data is then just empty.
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 某人在群里的资料（角色），取自 IM
     */
    public static void getGroupMemberData(String groupId, String userId, final CallBack<V2TIMGroupMemberFullInfo> callBack) {
        // Filter 0 and next seq 0 ask the IM SDK for the first page of all members; only that page
        // is searched.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    // Compares each IM user id with userId; the first match wins.
                    if (member.getUserID().equals(userId)) {
                        callBack.onSuccess(member);
                        return;
                    }
                }
                // No match is reported as an error with this code and an IllegalStateException
                // cause.
                callBack.onError(new ApiException(new IllegalStateException("not a member"), 10007));
            }

            @Override
            public void onError(int code, String desc) {
                // super logs the IM error before it is turned into an ApiException with the IM
                // code and desc.
                super.onError(code, desc);
                callBack.onError(new ApiException(new IllegalStateException(desc), code));
            }
        });
    }

    /**
     * 谁邀请了这个成员进群
     */
    public static void requestInviterInfo(String groupId, String memberId, final CallBack<InviterInfo> callBack) {
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        params.put("chengyuanid", memberId);
        EasyHttp.post("/appqunchengyuan/yaoqingren").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                ResultWrapper<InviterInfo> result = new ResultWrapper<InviterInfo>() {
                }.obtain(s);
                // Code 0 succeeds even if data is null, so callers must allow a null InviterInfo.
                if (result.isSuccess()) {
                    callBack.onSuccess(result.data);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 上传群头像图片（multipart 的 "qunpic"），data 为图片地址；服务器拒绝时走 onError
     */
    public static void uploadGroupAvatar(HttpParams params, final CallBack<BaseResult> callBack) {
        // params is sent as given; the caller supplies every part of the request.
        EasyHttp.post("/appqun/uploadQunPic").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Key qunpic: data becomes that member's text, or null if it is missing.
                BaseResult result = new BaseResult("qunpic", s);
                if (result.isSuccess()) {
                    callBack.onSuccess(result);
                    return;
                }
                callBack.onError(result.failureCause());
            }
        });
    }

    /**
     * 举报群
     */
    public static void groupReport(String userId, String groupId, String description, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("qunid", groupId);
        params.put("neirong", description);
        EasyHttp.post("/appqun/jubao").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Always succeeds on an HTTP success; callers must check isSuccess on the
                // BaseResult, which holds the whole decrypted text.
                callBack.onSuccess(new BaseResult(s));
            }
        });
    }
}
