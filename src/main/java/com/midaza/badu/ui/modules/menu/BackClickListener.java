/*
 * Finishes the activity it was given when clicked, for back buttons, and holds that activity for
 * as long as the listener exists.
 */
package com.midaza.badu.ui.modules.menu;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：点击时关闭界面
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
