/*
 * Click listener that finishes the QueryGroupMemberSearchActivity held in its field whenever the
 * view it is attached to is clicked.
 */
package im.ui.group.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

public final class QueryMemberSearchFinishListener implements View.OnClickListener {
    public final QueryGroupMemberSearchActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public QueryMemberSearchFinishListener(QueryGroupMemberSearchActivity activity) {
        this.activity = activity;
    }
}
