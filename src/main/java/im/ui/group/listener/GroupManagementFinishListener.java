/*
 * Click listener that finishes the GroupManagementActivity held in its field whenever the view it
 * is attached to is clicked.
 */
package im.ui.group.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;

public final class GroupManagementFinishListener implements View.OnClickListener {
    public final GroupManagementActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public GroupManagementFinishListener(GroupManagementActivity activity) {
        this.activity = activity;
    }
}
