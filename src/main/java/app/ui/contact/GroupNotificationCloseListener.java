/*
 * Click handler that finishes the GroupNotificationActivity given to its constructor, closing that
 * screen whenever the attached view is clicked.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.GroupNotificationActivity;

/**
 * 群通知关闭监听器 - 点击时关闭群通知界面
 */
public final class GroupNotificationCloseListener implements View.OnClickListener {
    public final GroupNotificationActivity activity;

    public GroupNotificationCloseListener(final GroupNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
