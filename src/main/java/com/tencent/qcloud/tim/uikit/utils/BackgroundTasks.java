/*
 * Process-wide singleton that hands Runnables to the main thread's message queue, either
 * immediately or after a delay in milliseconds.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行
 */
public class BackgroundTasks {
    private static final BackgroundTasks INSTANCE = new BackgroundTasks();

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable runnable) {
        // This always posts, even from the main thread, so the runnable runs later and never
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delay) {
        return new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
