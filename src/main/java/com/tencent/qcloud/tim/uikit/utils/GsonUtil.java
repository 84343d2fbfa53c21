/*
 * Thin wrappers around one shared Gson instance; parse errors surface as Gson's unchecked
 * exceptions.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON 转换
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Pass a TypeToken-derived Type to keep the key and value types; the result is an unchecked
     * generic cast.
     */
    public static <K, V> Map<K, V> jsonToMap(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
