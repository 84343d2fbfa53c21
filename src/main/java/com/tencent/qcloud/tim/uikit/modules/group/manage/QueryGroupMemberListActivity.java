/*
 * Pages through a group's members in a pull-to-refresh list. onCreate loads page 1, load-more
 * reads the page held in pageNo, and a refresh through QueryMemberRefreshListener reloads from
 * page 1. Each reply goes through addPage, which appends rows, ends the load-more state and
 * returns the page to read next. The search screen reuses addPage and openProfile. Members and
 * adapter rows are filled together, so a tapped position indexes members.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import im.ui.group.listener.QueryMemberRefreshListener;

/**
 * 群成员，分页；下拉刷新，上拉加载更多；标题右侧搜索；点成员看群成员资料
 */
public class QueryGroupMemberListActivity extends TXBaseActivity {
    private final List<ContactItemBean> members = new ArrayList<>();
    private GroupInfo groupInfo;
    private SmartRefreshLayout refreshLayout;
    private ArrayAdapter<String> adapter;
    /**
     * The page to request next. It is reset to 1 on clear and otherwise changed only by addPage's
     * return value.
     */
    private int pageNo = 1;

    public static void start(Activity activity, GroupInfo groupInfo) {
        activity.startActivity(new Intent(activity, QueryGroupMemberListActivity.class).putExtra("groupInfo", groupInfo));
    }

    /**
     * 成员资料页（type 5），带上群号
     */
    static void openProfile(Activity activity, ContactItemBean member, GroupInfo groupInfo) {
        // Writes the group id into the member bean itself, so the bean kept in the members list
        // carries it afterwards too.
        member.setGroupTXCode(groupInfo.getGroupId());
        ProfileActivity.start(activity, member, 5);
    }

    /**
     * 把一页成员加进列表，返回下一次要读的页；最后一页之后不再加载
     */
    static int addPage(GroupInfo page, List<ContactItemBean> members, ArrayAdapter<String> adapter,
                       SmartRefreshLayout refreshLayout, int pageNo) {
        // The page's member list must be non-null; each adapter add shows the new row in the
        // ListView.
        for (ContactItemBean member : page.getMemberInfos()) {
            members.add(member);
            adapter.add(member.getAliasOrName());
        }
        // Example: with pageNo 2 and a reply whose next page is 3, rows are appended and 3 is
        // returned. If the reply's next page is -1, load-more is closed with no more data and 2 is
        // returned unchanged.
        if (page.getNextPage() == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return pageNo;
        }
        refreshLayout.finishLoadMore();
        return page.getNextPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_group_member_list);
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        TitleBarLayout titleBar = findViewById(R.id.act_query_member_title_bar);
        titleBar.setTitle(R.string.group_members);
        titleBar.setTitle(R.string.search, TitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setOnRightClickListener(v -> QueryGroupMemberSearchActivity.start(this, groupInfo));
        ListView list = findViewById(R.id.act_query_member_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openProfile(this, members.get(position), groupInfo));
        refreshLayout = findViewById(R.id.act_query_member_refresh_layout);
        // Pull-down refresh is handled by QueryMemberRefreshListener, which is given this
        // activity.
        refreshLayout.setOnRefreshListener(new QueryMemberRefreshListener(this));
        // Load-more keeps the current rows and requests the page held in pageNo.
        refreshLayout.setOnLoadMoreListener(layout -> loadGroupMemberListRequest(false, false));
        // The first load clears and starts at page 1 without ending a refresh, because no refresh
        // is running yet.
        loadGroupMemberListRequest(true, false);
    }

    /**
     * clear 时从第一页重新读取；isRefresh 为下拉刷新
     */
    public void loadGroupMemberListRequest(boolean clear, boolean isRefresh) {
        // pageNo is reset when the request is sent, but old rows are cleared only when the reply
        // arrives, so they stay visible in between.
        if (clear) {
            pageNo = 1;
        }
        GroupRepository.instance().loadGroupMemberList(groupInfo, pageNo, new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo page) {
                if (clear) {
                    members.clear();
                    adapter.clear();
                }
                // Only a pull-down refresh has a spinner to stop here; the first load and
                // load-more skip this.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                // The value returned by addPage is written back, so the next load-more asks for
                // the page the reply named.
                pageNo = addPage(page, members, adapter, refreshLayout, pageNo);
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                // Ends both refresh and load-more as failed, since either may be pending. pageNo
                // and the rows stay unchanged, so a retry asks for the same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(desc);
            }
        });
    }
}
