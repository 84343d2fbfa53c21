/*
 * Pull-to-refresh listener that asks the QueryGroupMemberListActivity it holds to reload the group
 * member list when a refresh starts.
 */
package im.ui.group.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class QueryMemberRefreshListener implements OnRefreshListener {
    public final QueryGroupMemberListActivity activity;

    @Override
    public final void onRefresh(RefreshLayout layout) {
        // Both arguments are always true, and the layout parameter is not used.
        activity.loadGroupMemberListRequest(true, true);
    }

    public QueryMemberRefreshListener(QueryGroupMemberListActivity activity) {
        this.activity = activity;
    }
}
