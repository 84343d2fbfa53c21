/*
 * Holds request parameters in two insertion-ordered maps, text fields as strings and file lists by
 * field name. PostRequest merges the common and per-request instances with put(HttpParams). It
 * then sends a form body when there are only text params and switches to multipart when any file
 * list is present.
 */
package com.tencent.RxRetrofitHttp.model;

import com.tencent.RxRetrofitHttp.body.ProgressResponseCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;

/**
 * 请求参数：普通表单参数和上传的文件
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Any non-null value is stored through String.valueOf, so 42 becomes "42"; a null key or value
     * is ignored.
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, String.valueOf(value));
        }
    }

    public void put(HttpParams params) {
        if (params != null) {
            // Keys already present are replaced; the file lists are shared by reference, not
            // copied.
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    public void putFileWrapperParams(String key, List<FileWrapper> fileWrappers) {
        // An empty or null list is not stored, so it cannot switch a request to multipart.
        if (key != null && fileWrappers != null && !fileWrappers.isEmpty()) {
            fileParamsMap.put(key, fileWrappers);
        }
    }

    /**
     * 上传的文件
     */
    public static class FileWrapper {
        /**
         * PostRequest reads file, fileName and contentType to build one multipart part for each
         * wrapper.
         */
        public File file;
        public String fileName;
        public MediaType contentType;
        public ProgressResponseCallBack responseCallBack;

        public FileWrapper(File file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.responseCallBack = responseCallBack;
        }
    }
}
