/*
 * A paged feed of posts, with like, delete, comment and publish actions; it shows everyone's posts
 * when userId is empty and one user's otherwise. dynamics is the only copy of the loaded posts.
 * refresh empties it and resets nextPage to 1, and loadPage appends one page and takes the next
 * page number from the reply. A footer under the list loads the next page on tap and is hidden
 * after the last page. Like and delete change the local list only after the server succeeds, and a
 * successful publish result triggers a full refresh.
 */
package com.midaza.badu.ui.modules.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.midaza.badu.R;
import com.midaza.badu.bean.Dynamic;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.components.base.BaseFragment;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.discovery.api.DiscoveryApi;

/**
 * 动态列表（亲友圈）：userId 为空时为全部动态，否则为这个用户的动态；分页加载，点赞、删除、评论、发布
 */
public class DiscoveryFragment extends BaseFragment implements DynamicAdapter.Listener {
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_EMBEDDED = "embedded";
    /**
     * 发布动态的请求码
     */
    public static final int REQUEST_RELEASE = 520;

    @BindView(R.id.frag_discovery_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.frag_discovery_list)
    public RecyclerView mList;

    private final List<Dynamic> dynamics = new ArrayList<>();
    private DynamicAdapter adapter;
    private TextView loadMore;
    private String userId;
    /**
     * The page to request next; it starts at 1 and is replaced by the server's next value after
     * each load.
     */
    private int nextPage = 1;

    /**
     * @param userId   为空时显示全部动态
     * @param embedded 放在有标题栏的界面里时为 true，不显示自己的标题栏
     */
    public static DiscoveryFragment newInstance(String userId, boolean embedded) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putBoolean(ARG_EMBEDDED, embedded);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initViews() {
        // getArguments must be set, so the fragment has to be built through newInstance.
        userId = getArguments().getString(ARG_USER_ID);
        TitleBarLayout titleBar = mTitleBar;
        RecyclerView list = mList;
        // When embedded, the host already has a title bar, so no back or publish buttons are wired
        // up here.
        if (getArguments().getBoolean(ARG_EMBEDDED)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(R.string.relatives_circle);
            titleBar.setOnLeftClickListener(v -> getHostActivity().finish());
            titleBar.setTitle(R.string.release, ITitleBarLayout.POSITION.RIGHT);
            // Started from the fragment, so the result comes back to onActivityResult below.
            titleBar.setOnRightClickListener(v -> ReleaseDynamicActivity.start(this, REQUEST_RELEASE));
        }
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter needs a BaseActivity, so the host activity must be one.
        adapter = new DynamicAdapter((BaseActivity) getHostActivity(), dynamics, this);
        loadMore = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_load_more, list, false);
        loadMore.setOnClickListener(v -> loadPage());
        adapter.addFooter(loadMore);
        list.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        // The first load waits for lazyLoad and always starts from page 1.
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // The old posts are cleared before the request, so they are gone even if this load fails.
        nextPage = 1;
        dynamics.clear();
        loadPage();
    }

    private void loadPage() {
        CallBack<ResultsWrapper<Dynamic>> callBack = new SimpleCallBack<ResultsWrapper<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<Dynamic> result) {
                dynamics.addAll(result.data);
                // Example: a page 1 reply whose next is 2 appends its posts, and the footer then
                // requests page 2; once isLast is true the footer is hidden.
                nextPage = result.next;
                loadMore.setVisibility(result.isLast() ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        };
        // An empty or null userId selects getMyDynamics; otherwise the chosen user's posts are
        // requested.
        if (TextUtils.isEmpty(userId)) {
            DiscoveryApi.getMyDynamics(nextPage, callBack);
        } else {
            DiscoveryApi.getUserDynamics(userId, nextPage, callBack);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed publish reloads the list; a cancelled one keeps the current list.
        if (requestCode == REQUEST_RELEASE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onLike(Dynamic dynamic, boolean like) {
        // A like is sent as 1 and an unlike as 0.
        DiscoveryApi.updateDynamicLike(dynamic.getId(), like ? 1 : 0, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
                // Notifying on every outcome redraws the rows from the model, where liked changes
                // only after a successful reply.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result.isSuccess()) {
                    dynamic.setLiked(like);
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDelete(Dynamic dynamic) {
        DiscoveryApi.deleteDynamic(dynamic.getId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    // The post is removed as an object, so only this post leaves the list and the
                    // rest keep their order.
                    dynamics.remove(dynamic);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onComments(Dynamic dynamic) {
        RepliesActivity.start(getHostActivity(), dynamic.getId(), 0);
    }
}
