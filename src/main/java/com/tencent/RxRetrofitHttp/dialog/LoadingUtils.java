/*
 * Wraps one non-cancelable ProgressDialog per instance, created on the first show and reused
 * afterwards. Each show applies the current title and shows the dialog only if it is hidden, so
 * repeated calls do not stack dialogs. Dismissing does nothing when no dialog is showing.
 */
package com.tencent.RxRetrofitHttp.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * 模态加载框
 */
public class LoadingUtils {
    private final Context context;
    private ProgressDialog dialog;
    private CharSequence title;

    public LoadingUtils(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(@StringRes int title) {
        this.title = context.getString(title);
    }

    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Back presses and outside taps cannot close it; only dismissLoadingDialog does.
            dialog.setCancelable(false);
        }
        // The latest title is applied on every call, even while the dialog is already visible.
        dialog.setMessage(title);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
