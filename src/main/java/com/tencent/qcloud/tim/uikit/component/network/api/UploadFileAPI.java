/*
 * Sends image uploads and group-picture updates as EasyHttp POSTs that carry the access token and
 * a timestamp, then hands the outcome to the caller's CallBack. uploadUserAvatar attaches the file
 * under a URL-encoded name from encodeFileName, together with the shared progressCallBack, which
 * only logs. upLoadGroupImage then takes an already uploaded image address. Both wrap the reply
 * string in a BaseResult without checking isSuccess, so callers must inspect the result
 * themselves.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;

/**
 * 文件上传
 */
public class UploadFileAPI {
    private static final String TAG = "UploadFileAPI";

    /**
     * 上传进度只记录日志
     */
    public static final ProgressResponseCallBack progressCallBack = (bytesWritten, contentLength, done) ->
            Log.d(TAG, "upload progress " + bytesWritten + "/" + contentLength + (done ? " done" : ""));

    /**
     * 上传头像，data 为头像地址
     */
    public static void uploadUserAvatar(String filePath, final CallBack<BaseResult> callBack) {
        File file = new File(filePath);
        ArrayList<HttpParams.FileWrapper> files = new ArrayList<>();
        files.add(new HttpParams.FileWrapper(file, encodeFileName(file), MediaType.parse("image/*"), progressCallBack));
        HttpParams params = new HttpParams();
        params.putFileWrapperParams("image", files);
        EasyHttp.post("/appuser/uploadtouxiang").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "=====uploadUserAvatar==code =" + e.getCode() + "==");
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // The reply is parsed with the "touxiang" key. A failure code inside the reply
                // still reaches onSuccess, because isSuccess is not checked here.
                BaseResult result = new BaseResult("touxiang", s);
                Log.i(TAG, "=====uploadUserAvatar==" + s + "\n 解密后数据：" + result.data_json);
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * 把上传好的图片设为群头像
     */
    public static void upLoadGroupImage(String groupId, String imageUrl, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        params.put("qunpic", imageUrl);
        EasyHttp.post("/appqun/xiugaiQunTouxiang").params(params).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // As with the avatar upload, failures reported inside the reply body reach
                // onSuccess. Only ApiException errors go to onError.
                callBack.onSuccess(new BaseResult(s));
            }
        });
    }

    /**
     * 上传时的文件名，按 UTF-8 编码
     */
    public static String encodeFileName(File file) {
        try {
            // The catch keeps the method free of a checked exception. Every Java platform must
            // support UTF-8, so the raw-name fallback is not expected to run.
            return URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return file.getName();
        }
    }
}
