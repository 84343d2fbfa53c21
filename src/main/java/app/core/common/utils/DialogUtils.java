/*
 * Shows a two-button TUIKitDialog whose clicks are reported to a single DialogCallback.
 */
package app.core.common.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;

/**
 * 两个按钮的确认框：第一个按钮回调 onPositive，第二个按钮回调 onNegative，点击后关闭
 */
public class DialogUtils {

    /**
     * The first button text goes into the dialog's negative slot yet calls onPositive, and the
     * second goes into the positive slot and calls onNegative, so callers pass texts in button
     * order, not by slot name.
     */
    public static void showTwoButtonDialog(Context context, String message, String button1Text, String button2Text,
                                           final DialogCallback callback) {
        new TUIKitDialog(context)
                .builder()
                .setContent(message)
                .setDialogWidth(0.8f)
                .setNegativeButton(button1Text, v -> callback.onPositive())
                .setPositiveButton(button2Text, v -> callback.onNegative())
                .show();
    }

    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }
}
