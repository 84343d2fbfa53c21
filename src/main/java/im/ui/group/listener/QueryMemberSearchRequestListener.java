package im.ui.group.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import i.p.a.b.f.b;

public final class QueryMemberSearchRequestListener
implements b {
    public final QueryGroupMemberSearchActivity activity;

    @Override
    public final void g(j_2 layout) {
        activity.doSearchRequest(false);
    }

    public QueryMemberSearchRequestListener(QueryGroupMemberSearchActivity queryGroupMemberSearchActivity) {
        activity = queryGroupMemberSearchActivity;
    }
}
