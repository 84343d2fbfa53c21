/*
 * Page result built on ResultWrapper: obtain parses raw as a JsonObject, copies code, msg and
 * data_json, then reads next and turns each list item into T. It must be created as an anonymous
 * subclass so T can be read; otherwise the cast fails inside the try and the list stays empty.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表结果：data 解密后为 {"list":[...],"next":下一页}，next 为 -1 表示最后一页。
 */
public class ResultsWrapper<T> {
    public int code = -1;
    public String msg;
    public String data_json;
    /**
     * Starts empty and obtain appends to it, so a failed or empty page still gives an empty list.
     */
    public List<T> data = new ArrayList<>();
    public int next = -1;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isLast() {
        return next == -1;
    }

    public ApiException failureCause() {
        return new ApiException(new Throwable(msg), code);
    }

    public ResultsWrapper<T> obtain(String raw) {
        ResultWrapper<JsonObject> page = new ResultWrapper<JsonObject>() {
        }.obtain(raw);
        code = page.code;
        msg = page.msg;
        data_json = page.data_json;
        if (page.data == null) {
            return this;
        }
        try {
            JsonElement nextElement = page.data.get("next");
            if (nextElement != null && !nextElement.isJsonNull()) {
                // An absent or null next keeps -1, so isLast is true.
                next = nextElement.getAsInt();
            }
            JsonElement list = page.data.get("list");
            if (list instanceof JsonArray) {
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                for (JsonElement item : (JsonArray) list) {
                    data.add(ResultWrapper.GSON.fromJson(item, type));
                }
            }
        } catch (RuntimeException e) {
            Log.w("ResultsWrapper", "parse list failed: " + e.getMessage());
        }
        return this;
    }
}
