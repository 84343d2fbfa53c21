/*
 * Shows a paged list of group join requests filtered by the keyword from the starting intent. It
 * reuses the new-friend layout with its search bar hidden. Each onResume reloads from page 1, and
 * each load-more pull asks for the page number stored from the previous response's next field.
 * applyList is given to the adapter and changed in place, followed by notifyDataSetChanged.
 * Tapping a row marks it read and opens the profile. Agreeing to a request updates that row and
 * its button in place, without reloading the list.
 */
package com.midaza.badu.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import app.ui.contact.GroupNotificationAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeSearchActivity extends BaseActivity {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.new_friend_list)
    public ListView mNewFriendLv;

    @BindView(R.id.act_new_friend_search_root)
    public LinearLayout root_search;

    @BindView(R.id.act_new_friend_search_edit)
    public EditText edit_search;

    @BindView(R.id.act_new_friend_all_line)
    public TextView line_all;

    @BindView(R.id.new_friend_empty_layout)
    public EmptyLayout mEmptyLayout;

    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    private List<ApplyData> applyList = new ArrayList<>();
    private GroupNotificationAdapter adapter;
    /**
     * Page sent with the next request. It is 1 for a fresh load and then takes each response's
     * next value. For example, if page 1 returns next=2, the next pull asks for page 2. If that
     * returns next=-1, load-more is marked as having no more data and page becomes -1.
     */
    private int page = 1;
    private final ApplyDataSource dataSource = new ApplyDataSource();
    /**
     * onItemClick fires readGroupApply without waiting for its result, then opens the profile with
     * type 2. onAgree keeps the loading indicator up until dealGroupApply answers.
     */
    private GroupNotificationAdapter.GroupNotificationListener adapterListener = new GroupNotificationAdapter.GroupNotificationListener() {

        @Override
        public void onItemClick(ApplyData contact) {
            dataSource.readGroupApply(contact.getId());
            // 跳到资料页要传 type
            ProfileActivity.startForApply(context, contact, 2);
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
                    // On success only this item and its button change: state becomes 2 and the
                    // button is restyled as accepted.
                    contact.setState(2);
                    accept.setText(getString(R.string.request_accepted));
                    accept.setBackgroundResource(R.color.white);
                    accept.setTextColor(getResources().getColor(R.color.main_text9));
                }
            });
        }
    };

    private String keyword;
    /**
     * Set to this in initData. The listener's onItemClick uses it to start the profile.
     */
    private Context context;

    /**
     * The keyword goes into "extra_data" and is later sent unchanged with each request, including
     * when it is null.
     */
    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, GroupNoticeSearchActivity.class);
        starter.putExtra("extra_data", keyword);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initData() {
        context = this;
        keyword = getIntent().getStringExtra("extra_data");

        adapter = new GroupNotificationAdapter(this, applyList);
        adapter.setListener(adapterListener);
        mNewFriendLv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.group_notification);
        mTitleBar.setOnLeftClickListener(view -> onBackClick(view));

        // The search box and the "all" line are hidden because the keyword is fixed by the intent.
        root_search.setVisibility(View.GONE);
        line_all.setVisibility(View.GONE);

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadApplyList(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the activity resumes, so states changed on the
        // profile screen are fetched again.
        loadApplyList(true);
    }

    /**
     * Load-more is finished before rows are added, so the no-more-data state follows next. When
     * data is null or empty, nothing is appended but page still takes next.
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
        // The empty layout replaces the list whenever the adapter has no rows, including after a
        // failed first load.
        if (adapter == null || adapter.getCount() == 0) {
            mNewFriendLv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mNewFriendLv.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * flag true starts a fresh load by clearing the rows, page and no-more-data state. flag false
     * continues from the stored page.
     */
    private void loadApplyList(boolean flag) {
        if (flag) {
            showLoading();
            page = 1;
            applyList.clear();
            adapter.notifyDataSetChanged();
            mRefreshLayout.resetNoMoreData();
        }

        dataSource.requestGroupApplyList(page, keyword, new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Loading is hidden before the isFinishing check, so the indicator is dismissed
                // even when the result is dropped.
                if (isFinishing()) {
                    return;
                }
                // Marks the load-more as failed. page is unchanged, so the next pull asks for the
                // same page again.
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

    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplyList(false);
    }
}
