package im.ui.group.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import i.p.a.b.f.d_2;

public final class QueryMemberRefreshListener
implements d_2 {
    public final QueryGroupMemberListActivity activity;

    @Override
    public final void m(j_2 layout) {
        activity.loadGroupMemberListRequest(true, true);
    }

    public QueryMemberRefreshListener(QueryGroupMemberListActivity queryGroupMemberListActivity) {
        activity = queryGroupMemberListActivity;
    }
}
