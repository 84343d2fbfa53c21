/*
 * Load-more listener that asks the QueryGroupMemberSearchActivity it holds to run a search request
 * when the layout asks for more items.
 */
package im.ui.group.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class QueryMemberSearchRequestListener implements OnLoadMoreListener {
    public final QueryGroupMemberSearchActivity activity;

    @Override
    public final void onLoadMore(RefreshLayout layout) {
        // Always passes false, and the layout parameter is not used.
        activity.doSearchRequest(false);
    }

    public QueryMemberSearchRequestListener(QueryGroupMemberSearchActivity activity) {
        this.activity = activity;
    }
}
