/*
 * Reads and writes boolean flags in one private preferences file, app_config, which is opened
 * through the application context on every call.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * 应用的键值存储
 */
public class SharedPreferenceUtils {
    private static final String NAME = "app_config";

    private static SharedPreferences preferences() {
        return TXApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void commit(String key, boolean value) {
        // commit writes synchronously, so a getBoolean right after it sees the value, as the
        // start-up tests rely on.
        preferences().edit().putBoolean(key, value).commit();
    }
}
