/*
 * Shows short or long toasts from text or string resources, routing them to the main thread when
 * called from another thread.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * 提示，空文本不提示；可在任何线程调用
 */
public class ToastUtil {

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(@StringRes int message) {
        // Resource IDs are turned into text first, so both overloads share one empty check and one
        // threading path.
        toast(TXApplication.getAppContext().getString(message), Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(@StringRes int message) {
        toast(TXApplication.getAppContext().getString(message), Toast.LENGTH_LONG);
    }

    private static void toast(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Uses the application context, so the toast holds no reference to an activity.
        Runnable show = () -> Toast.makeText(TXApplication.getAppContext(), message, duration).show();
        // On the main thread the toast shows at once; from any other thread it is posted through
        // BackgroundTasks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            BackgroundTasks.getInstance().runOnUiThread(show);
        }
    }
}
