package im.ui.group.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import i.p.a.b.b.j_2;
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
