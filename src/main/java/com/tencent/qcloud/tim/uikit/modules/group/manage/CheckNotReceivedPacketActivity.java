/*
 * Lists, page by page, the red envelopes in one group that have not been received, and lets the
 * user claim them all with one batch request. onCreate reads the GroupInfo from the "groupInfo"
 * extra and calls initView, which binds the views and calls initData to build the adapter over
 * mList and load the first page. getUnReceivedList is the loader used for the first load,
 * pull-to-refresh, load-more and the reload after a batch claim. pageNo carries the next page
 * between these calls, and updateView switches between the list with its button and the empty
 * layout.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.PacketUnReceivedBean;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckNotReceivedPacketActivity extends TXBaseActivity {

    private TitleBarLayout mTitleBarLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private TextView mReceiveBtn;

    private UnReceivedPacketAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged shows its contents;
     * replacing the list object would disconnect it from the adapter.
     */
    private List<PacketUnReceivedBean> mList = new ArrayList<>();
    /**
     * Next page to request; reset to 1 when the list is cleared or the server reports the last
     * page.
     */
    private int pageNo = 1;

    private GroupInfo mGroupInfo;

    /**
     * clear restarts from page 1 with an empty list; otherwise the next page is appended.
     * isRefresh picks which refresh-layout animation to end and skips the loading dialog. Example:
     * first load is (true, false), pull-to-refresh is (true, true), load-more is (false, false).
     */
    private void getUnReceivedList(boolean clear, final boolean isRefresh) {
        if (clear) {
            if (!isRefresh) {
                showLoading();
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();
            pageNo = 1;
        }
        CustomAPI.getNotReceivePacketList(mGroupInfo.getGroupId(), pageNo, new SimpleCallBack<ResultsWrapper<PacketUnReceivedBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
                // A failed request stops the matching animation as unsuccessful; updateView still
                // runs so the empty state matches whatever is already listed.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                updateView();
            }

            @Override
            public void onSuccess(ResultsWrapper<PacketUnReceivedBean> data) {
                hideLoading();
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                }
                // On the last page, load-more is switched off by finishLoadMoreWithNoMoreData.
                if (data.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                List<PacketUnReceivedBean> result = data.data;
                // data.data must not be null here; an empty page leaves the list as it was.
                if (!result.isEmpty()) {
                    mList.addAll(result);
                }
                mAdapter.notifyDataSetChanged();
                // Example: page 1 returns next = 2 and is not last, so pageNo becomes 2; if page 2
                // is last, pageNo goes back to 1.
                pageNo = data.isLast() ? 1 : data.next;
                updateView();
            }
        });
    }

    private void initData() {
        mAdapter = new UnReceivedPacketAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh reloads from page 1 without the dialog, and load-more appends the next
        // page.
        mRefreshLayout.setOnRefreshListener(j -> getUnReceivedList(true, true));
        mRefreshLayout.setOnLoadMoreListener(j -> getUnReceivedList(false, false));
        // First load shows the loading dialog.
        getUnReceivedList(true, false);
    }

    private void initView() {
        mTitleBarLayout = findViewById(R.id.act_not_receive_packet_title_bar);
        mRefreshLayout = findViewById(R.id.act_not_receive_packet_refresh_layout);
        mRecyclerView = findViewById(R.id.act_not_receive_packet_recycler_view);
        mEmptyLayout = findViewById(R.id.act_not_receive_packet_empty_layout);
        mReceiveBtn = findViewById(R.id.act_not_receive_packet_submit);

        mTitleBarLayout.setOnLeftClickListener(this::onCancelClick);
        mTitleBarLayout.setTitle(R.string.did_not_receive_red_envelope);

        mReceiveBtn.setOnClickListener(v -> onReceiveClick());

        initData();
    }

    /**
     * Claims every unreceived envelope in the group in one request, then reloads from page 1 so
     * the list matches the server.
     */
    private void onReceiveClick() {
        showLoading();
        CustomAPI.batchReceiveRedEnvelopes(mGroupInfo.getGroupId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                ToastUtil.toastShortMessage(data.msg);
                getUnReceivedList(true, false);
            }
        });
    }

    /**
     * Same call as the refresh listener set in initData.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        getUnReceivedList(true, true);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        getUnReceivedList(false, false);
    }

    public static void start(Activity activity, GroupInfo groupInfo) {
        Intent intent = new Intent(activity, CheckNotReceivedPacketActivity.class);
        // The key "groupInfo" must match the one onCreate reads.
        intent.putExtra("groupInfo", groupInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_not_received_packet);
        // Must be set before initView, because initData's first load reads the group id.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        initView();
    }

    public void onCancelClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * With no items, the claim button is hidden together with the list, so a batch claim cannot be
     * started from an empty screen.
     */
    private void updateView() {
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mReceiveBtn.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mReceiveBtn.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void onReceiveButtonClick(View view) {
        onReceiveClick();
    }
}
