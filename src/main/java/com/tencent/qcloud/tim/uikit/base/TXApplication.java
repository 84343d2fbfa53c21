/*
 * Application base that stores the application context and the FileProvider authority in static
 * fields when the process starts.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

/**
 * IM 组件的 Application 基类，保存全局 Context
 */
public class TXApplication extends Application {
    /**
     * 拍照保存时 FileProvider 的 authority
     */
    public static String APP_FileProvider;

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        // The authority is the package name plus ".fileprovider", for example
        // com.example.app.fileprovider. It stays null until onCreate runs.
        APP_FileProvider = getPackageName() + ".fileprovider";
    }
}
