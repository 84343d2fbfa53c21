/*
 * Client calls for the discovery feed: posting, liking, commenting on and deleting dynamics,
 * paging comment and reply lists, and uploading images. Each static method builds form parameters
 * and posts them through EasyHttp to a path under /appdongtai with a timestamp. Results come back
 * asynchronously through the caller's CallBack, and nothing is returned. The success handler
 * parses the raw response string into BaseResult, ResultWrapper or ResultsWrapper. The methods
 * share only the log tag and hold no state, so they can be called in any order.
 */
package app.discovery.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.midaza.badu.bean.Comment;
import com.midaza.badu.bean.Dynamic;

/**
 * Holds only static methods and one constant, so it is used without creating an instance.
 */
public class DiscoveryApi {
    /**
     * Tag for every log line below. Failures log the ApiException code along with its stack trace,
     * and successes log the full response body at info level.
     */
    private static final String TAG = "DiscoveryAPI";

    /**
     * 修改评论
     *
     * @param dynamicId 动态ID
     * @param comment   评论内容
     */
    public static void updateComment(int dynamicId, String comment, final CallBack<BaseResult> callBack) {
        // The keys are the server's form field names, so dongtaiId and neirong must be kept
        // exactly as spelled.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("neirong", comment);
        // accessToken(true) and timeStamp(true) ask EasyHttp to attach the login token and a
        // timestamp. Every method here sets the timestamp, and only the two dynamic-list methods,
        // getMyDynamics and getUserDynamics, set the token flag to false.
        EasyHttp.post("/appdongtai/UpdateDongTaiPingLun")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    // callBack is final because this anonymous class reads it. Errors are
                    // forwarded unchanged, and callBack must not be null, since both branches call
                    // it without a check.
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // The whole body goes to BaseResult and is handed on without checking
                        // isSuccess, so a response the server marks as failed still reaches
                        // onSuccess and the caller must test the result itself. The same holds for
                        // deleteDynamic, both like methods, saveDynamic, getComments,
                        // getDynamicDetail and uploadMultipleImages.
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });

    }

    /**
     * 删除动态
     *
     * @param dynamicId 动态ID
     */
    public static void deleteDynamic(int dynamicId, final CallBack<BaseResult> callBack) {
        // The id travels as the single field dongtaiid, with a lower-case i, unlike the dongtaiId
        // key in the other calls, so each key has to be kept as written.
        EasyHttp.post("/appdongtai/del")
                .params("dongtaiid", dynamicId)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });

    }

    /**
     * 动态评论点赞
     *
     * @param dynamicId  动态ID
     * @param comment_id 评论ID
     * @param type       点赞类型
     */
    public static void updateCommentLike(int dynamicId, int comment_id, int type, final CallBack<BaseResult> callBack) {
        // Three fields describe the like action: the dynamic id, the comment id under pinglunid,
        // and type, which is passed through as given.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pinglunid", comment_id);
        params.put("type", type);
        EasyHttp.post("/appdongtai/UpdateDongTaiPingLunDianZan")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });

    }

    /**
     * 动态点赞
     *
     * @param dynamicId 动态ID
     * @param type      点赞类型
     */
    public static void updateDynamicLike(int dynamicId, int type, final CallBack<BaseResult> callBack) {
        // Same request shape as updateCommentLike but without pinglunid, so only the dynamic id
        // and type are sent.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("type", type);
        EasyHttp.post("/appdongtai/UpdateDongTaiDianZan")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });

    }

    /**
     * 发布动态
     *
     * @param params 参数
     */
    public static void saveDynamic(HttpParams params, final CallBack<BaseResult> callBack) {
        // The caller builds and owns every form field here, so this method adds nothing but the
        // path, the token and the timestamp; the same is true of uploadMultipleImages.
        EasyHttp.post("/appdongtai/saveDongTai")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 评论回复
     *
     * @param pinglunid 评论ID
     * @param message   评论
     */
    public static void replyToComment(int pinglunid, String message, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("pinglunid", pinglunid);
        params.put("message", message);
        EasyHttp.post("/appdongtai/pingLunHuiFu")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult wrapper = new BaseResult(response);
                        // Here a server-side failure becomes an error: when isSuccess is false,
                        // failureCause() goes to onError and onSuccess is not called, so onSuccess
                        // only ever sees successful results. getMyDynamics, getCommentReplies and
                        // getUserDynamics follow the same rule.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });

    }

    /**
     * 获取动态评论
     *
     * @param pageNo    页码
     * @param dynamicId 动态ID
     */
    public static void getComments(int dynamicId, int pageNo, final CallBack<ResultsWrapper<Comment>> callBack) {
        // The dynamic id and the page number are the only inputs; no page size is sent from here.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", pageNo);
        EasyHttp.post("/appdongtai/getDongtaiPingLun")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // The empty braces create an anonymous subclass, so the type argument
                        // Comment stays recorded in its generic superclass at runtime, which a
                        // plain new ResultsWrapper<Comment>() would lose to erasure. obtain then
                        // builds the wrapper from the response body.
                        ResultsWrapper<Comment> wrapper = new ResultsWrapper<Comment>() {
                        }.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });

    }

    /**
     * 动态详情
     *
     * @param dynamicId 动态ID
     */
    public static void getDynamicDetail(int dynamicId, final CallBack<ResultWrapper<Dynamic>> callBack) {
        EasyHttp.post("/appdongtai/getDongtaiDetail")
                .params("dongtaiId", dynamicId)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // Same anonymous-subclass form as in getComments, here keeping Dynamic as
                        // the type argument of ResultWrapper.
                        ResultWrapper<Dynamic> wrapper = new ResultWrapper<Dynamic>() {
                        }.obtain(response);
                        callBack.onSuccess(wrapper);
                    }
                });

    }

    /**
     * 动态列表
     *
     * @param pageNo 页码
     */
    public static void getMyDynamics(int pageNo, final CallBack<ResultsWrapper<Dynamic>> callBack) {
        // pageNo is converted with String.valueOf, so page 3 goes out as the text "3", while the
        // other methods put the int straight into HttpParams. The token flag is false for this
        // list.
        EasyHttp.post("/appdongtai/list")
                .params("pageNo", String.valueOf(pageNo))
                .accessToken(false).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "个人动态列表===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "个人动态列表===onSuccess==" + response + "==");
                        ResultsWrapper<Dynamic> wrapper = new ResultsWrapper<Dynamic>() {
                        }.obtain(response);
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });

    }

    /**
     * 获取评论回复列表
     *
     * @param pageNo    页码
     * @param dynamicId 动态ID
     * @param commentId 评论ID
     */
    public static void getCommentReplies(int dynamicId, int commentId, int pageNo, final CallBack<ResultsWrapper<Comment>> callBack) {
        // Replies are selected by both dongtaiId and pinglunid, plus pageNo for paging. This
        // signature requires all three, even though replyToComment sends only the comment id.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dynamicId);
        params.put("pageNo", pageNo);
        params.put("pinglunid", commentId);
        EasyHttp.post("/appdongtai/getDongtaiPingLunHuiFu")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // The reply list reuses the Comment type, so a page of replies has the
                        // same item class as a page of comments.
                        ResultsWrapper<Comment> wrapper = new ResultsWrapper<Comment>() {
                        }.obtain(response);
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });

    }

    /**
     * 他人动态列表
     *
     * @param pageNo 页码
     * @param userid 用户ID
     */
    public static void getUserDynamics(String userid, int pageNo, final CallBack<ResultsWrapper<Dynamic>> callBack) {
        // userid is sent as a String, and like getMyDynamics this call runs with the token flag
        // off.
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);
        params.put("userid", userid);
        EasyHttp.post("/appdongtai/taList")
                .params(params)
                .accessToken(false).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "他人动态列表===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "他人动态列表===onSuccess==" + response + "==");
                        ResultsWrapper<Dynamic> wrapper = new ResultsWrapper<Dynamic>() {
                        }.obtain(response);
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }


    /**
     * 上传多张图片
     */
    public static void uploadMultipleImages(HttpParams params, final CallBack<BaseResult> callBack) {
        // This method adds no file field of its own, so any images must already be in params when
        // it is called.
        EasyHttp.post("/appdongtai/uploadImgDuo")
                .params(params)
                .accessToken(true).timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "=uploadMultipleImage==onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The two-argument BaseResult constructor receives the name urllist along
                        // with the body. Its data_json field is read for the log line, so parsing
                        // happens before anything is logged.
                        BaseResult wrapper = new BaseResult("urllist", response);
                        Log.i(TAG, "=uploadMultipleImage==onSuccess==" + response + "\n data_json: " + wrapper.data_json);
                        callBack.onSuccess(wrapper);
                    }
                });
    }

}
