/*
 * Click handler that finishes the GroupNoticeSearchActivity given to its constructor, closing that
 * screen whenever the attached view is clicked.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.GroupNoticeSearchActivity;

/**
 * 群通知搜索关闭监听器 - 点击时关闭群通知搜索界面
 */
public final class GroupNoticeSearchCloseListener implements View.OnClickListener {
    public final GroupNoticeSearchActivity activity;

    public GroupNoticeSearchCloseListener(final GroupNoticeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
