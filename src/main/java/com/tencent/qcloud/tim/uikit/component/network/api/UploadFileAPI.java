package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
     * 上传时的文件名，按 UTF-8 编码
     */
    public static String encodeFileName(File file) {
        try {
            return URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return file.getName();
        }
    }
}
