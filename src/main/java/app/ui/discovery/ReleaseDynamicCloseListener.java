/*
 * Click handler that finishes the ReleaseDynamicActivity given to its constructor, closing that
 * screen whenever the attached view is clicked.
 */
package app.ui.discovery;

import android.view.View;

import com.midaza.badu.ui.modules.discovery.ReleaseDynamicActivity;

/**
 * 发布动态关闭监听器 - 点击时关闭发布动态界面
 */
public final class ReleaseDynamicCloseListener implements View.OnClickListener {
    public final ReleaseDynamicActivity activity;

    public ReleaseDynamicCloseListener(final ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
