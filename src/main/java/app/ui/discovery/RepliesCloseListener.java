/*
 * Click handler that finishes the RepliesActivity passed to its constructor, closing that screen
 * on each click of the attached view.
 */
package app.ui.discovery;

import android.view.View;

import com.midaza.badu.ui.modules.discovery.RepliesActivity;

/**
 * 回复关闭监听器 - 点击时关闭回复界面
 */
public final class RepliesCloseListener implements View.OnClickListener {
    public final RepliesActivity activity;

    public RepliesCloseListener(final RepliesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
