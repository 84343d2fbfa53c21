/*
 * Shows a paged list of group join requests with no keyword, and a search box that opens
 * GroupNoticeSearchActivity with the typed keyword. The activity acts as the adapter's listener:
 * tapping a row marks it read and opens its profile, and agreeing updates that row in place. Each
 * onStart reloads from page 1. Each load-more pull requests the page stored from the previous
 * response's next field, and a next of -1 ends paging. applyList is given to the adapter and
 * changed in place before each notifyDataSetChanged.
 */
package com.midaza.badu.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import lib.ui.utils.view.KeyboardUtil;
import lib.base.support.text.EditTextUtil;
import app.ui.contact.GroupNotificationAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationActivity extends BaseActivity implements GroupNotificationAdapter.GroupNotificationListener {

    @BindView(R.id.group_notice_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.act_group_notice_search_edit)
    public EditText edit_search;

    @BindView(R.id.group_notice_list)
    public ListView mNewFriendLv;

    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.group_notice_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * The same list instance is cleared and appended to for the whole activity, and it is never
     * reassigned.
     */
    private final List<ApplyData> applyList = new ArrayList<>();
    private GroupNotificationAdapter adapter;

    private final ApplyDataSource dataSource = new ApplyDataSource();
    /**
     * 1 on a fresh load, then each response's next value. A response with next=3 makes the next
     * pull ask for page 3, and next=-1 marks the end.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, GroupNotificationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notification;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.group_notification);
        mTitleBar.setOnLeftClickListener(view -> onBackClick(view));

        edit_search.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadApplyList(false));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reload runs in onStart, so returning from the profile or search screen fetches the
        // list again from the first page.
        loadApplyList(true);
    }

    @Override
    public void initData() {
        adapter = new GroupNotificationAdapter(this, applyList);
        adapter.setListener(this);
        mNewFriendLv.setAdapter(adapter);
    }

    /**
     * Load-more is finished first, then rows are added, page advances and the view switches
     * between list and empty layout. Null or empty data adds no rows, but page still takes next.
     */
    private synchronized void setupDataList(ResultsWrapper<ApplyData> data) {
        if (data.next == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        List<ApplyData> newDataList = data.data;
        if (newDataList != null && !newDataList.isEmpty()) {
            applyList.addAll(newDataList);
        }
        page = data.next;
        adapter.notifyDataSetChanged();

        updateLayout();
    }

    private void updateLayout() {
        if (adapter == null || adapter.getCount() == 0) {
            mNewFriendLv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mNewFriendLv.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * flag true clears rows, page and the no-more-data state and shows loading. flag false only
     * requests the stored page.
     */
    private void loadApplyList(boolean flag) {
        if (flag) {
            showLoading();
            page = 1;
            applyList.clear();
            adapter.notifyDataSetChanged();
            mRefreshLayout.resetNoMoreData();
        }

        dataSource.requestGroupApplyList(page, "", new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                // A failed request leaves page unchanged, so the next pull retries the same page.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(e.getMessage());
                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> applyDataResultsWrapper) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                setupDataList(applyDataResultsWrapper);
            }
        });
    }

    public void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only the search action is handled. A null or empty keyword shows a hint and returns true to
     * consume the action. Otherwise the keyboard is hidden and the search screen opens, and false
     * is returned so default editor handling still runs. Any other action also returns false.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = EditTextUtil.textOf(edit_search);
            if (keyword == null || keyword.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            KeyboardUtil.hideKeyboard(this);
            GroupNoticeSearchActivity.start(this, keyword);
        }
        return false;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplyList(false);
    }

    @Override
    public void onItemClick(ApplyData contact) {
        // readGroupApply is fired without a callback, so the profile opens whether or not the read
        // mark succeeds.
        dataSource.readGroupApply(contact.getId());
        ProfileActivity.startForApply(this, contact, 2);
    }

    @Override
    public void onAgree(TextView accept, ApplyData contact) {
        showLoading();
        dataSource.dealGroupApply(contact.getId(), true, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                // Only the tapped item and its button change. The list keeps its current rows
                // until the next onStart reload.
                contact.setState(2);
                accept.setText(getString(R.string.request_accepted));
                accept.setBackgroundResource(R.color.white);
                accept.setTextColor(getResources().getColor(R.color.main_text9));
            }
        });
    }
}
