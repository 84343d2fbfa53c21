/*
 * String-typed ResultWrapper whose constructor parses raw at once, so it is ready as soon as it is
 * built.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import com.google.gson.JsonElement;

/**
 * data 为字符串的结果：有 key 时是解密数据中 key 成员的文本，没有 key 时是整个解密文本。
 */
public class BaseResult extends ResultWrapper<String> {

    public BaseResult(String raw) {
        this(null, raw);
    }

    public BaseResult(String key, String raw) {
        super(key);
        obtain(raw);
        if (key == null) {
            data = data_json;
        }
    }

    @Override
    protected String parseData(JsonElement element) {
        // Primitives come out unquoted and other elements as JSON text: {"qunpic":"a.png"} gives
        // a.png.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
