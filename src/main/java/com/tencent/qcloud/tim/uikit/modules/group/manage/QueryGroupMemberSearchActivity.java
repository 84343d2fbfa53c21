/*
 * Searches a group's members by the typed keyword, with paging. The keyboard search action starts
 * a new search from page 1, and QueryMemberSearchRequestListener asks for the following pages.
 * Replies go through QueryGroupMemberListActivity.addPage, so they follow its paging rules, and
 * taps open the member profile through openProfile. Nothing loads until the user searches.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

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

import im.ui.group.listener.QueryMemberSearchFinishListener;
import im.ui.group.listener.QueryMemberSearchRequestListener;

/**
 * 按关键字搜索群成员，分页；空关键字不搜索
 */
public class QueryGroupMemberSearchActivity extends TXBaseActivity {
    private final List<ContactItemBean> members = new ArrayList<>();
    private GroupInfo groupInfo;
    private EditText keyword;
    private SmartRefreshLayout refreshLayout;
    private ArrayAdapter<String> adapter;
    private int pageNo = 1;

    public static void start(Activity activity, GroupInfo groupInfo) {
        activity.startActivity(new Intent(activity, QueryGroupMemberSearchActivity.class).putExtra("groupInfo", groupInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_group_member_search);
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        TitleBarLayout titleBar = findViewById(R.id.act_search_member_title_bar);
        titleBar.setTitle(R.string.search);
        titleBar.setOnLeftClickListener(new QueryMemberSearchFinishListener(this));
        keyword = findViewById(R.id.act_search_member_keyword);
        // Only the keyboard's search action is consumed; other actions return false and get the
        // default handling.
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchRequest(true);
                return true;
            }
            return false;
        });
        ListView list = findViewById(R.id.act_search_member_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                QueryGroupMemberListActivity.openProfile(this, members.get(position), groupInfo));
        refreshLayout = findViewById(R.id.act_search_member_refresh_layout);
        // Load-more comes from QueryMemberSearchRequestListener; this screen has no pull-down
        // refresh.
        refreshLayout.setOnLoadMoreListener(new QueryMemberSearchRequestListener(this));
    }

    /**
     * clear 时从第一页开始新的搜索，否则读下一页
     */
    public void doSearchRequest(boolean clear) {
        // The keyword is read fresh on every call, so a load-more searches with whatever is typed
        // now, even if it changed after the first page.
        String text = keyword.getText().toString().trim();
        // Whitespace-only input counts as empty. The toast is shown, the load-more spinner is
        // ended so it does not stay open, and no request is sent.
        if (text.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            refreshLayout.finishLoadMore();
            return;
        }
        // Only a new search resets paging; a load-more keeps the page returned by the last
        // addPage.
        if (clear) {
            pageNo = 1;
        }
        GroupRepository.instance().loadGroupMemberListByKeyword(groupInfo, pageNo, false, text, new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo page) {
                // Old results stay visible until the first page of the new search arrives.
                if (clear) {
                    members.clear();
                    adapter.clear();
                }
                pageNo = QueryGroupMemberListActivity.addPage(page, members, adapter, refreshLayout, pageNo);
                // Checked after appending, so the toast fires only when the whole list is empty.
                // For example, a first page with zero matches triggers it, but a later empty page
                // after earlier results does not.
                if (members.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.msg_no_result);
                }
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                // Only the load-more state is ended. pageNo stays unchanged, so trying again
                // re-requests the same page.
                refreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(desc);
            }
        });
    }
}
