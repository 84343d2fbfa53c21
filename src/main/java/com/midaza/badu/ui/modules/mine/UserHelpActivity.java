/*
 * Help page that lists questions from the server as expandable rows and has a button that opens
 * OfficialServiceActivity. initData builds a ToggleAdapter over the activity's own feedbacks list.
 * loadFeedbackList, started from initView, replaces that list's contents on success and tells the
 * adapter to redraw. Because both hold the same list object, the adapter sees the new rows without
 * being rebuilt, but the success callback needs initData to have created the adapter first.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserHelpActivity extends BaseActivity {

    @BindView(R.id.feedback_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.rl_recycle)
    public RecyclerView rlRecycle;
    /**
     * Created in the instance initializer below, so it is non-null when initData passes it to the
     * adapter.
     */
    private List<FeedbackInfo> feedbacks;
    private ToggleAdapter adapter;

    {
        this.feedbacks = new ArrayList<>();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, UserHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The adapter keeps this list object, so later refills must change its contents instead of
        // assigning a new list.
        this.adapter = new ToggleAdapter(this, this.feedbacks);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vertical is already LinearLayoutManager's default; here it is set explicitly.
        manager.setOrientation(RecyclerView.VERTICAL);
        this.rlRecycle.setLayoutManager(manager);
        this.rlRecycle.setAdapter(this.adapter);
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.user_help);
        mTitleBarLayout.setOnLeftClickListener(this::onBackClicked);
        loadFeedbackList();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @OnClick({R.id.feedback_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.feedback_btn) {
            Intent intent = new Intent(UserHelpActivity.this, OfficialServiceActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_help;
    }

    private void loadFeedbackList() {
        ConfigAPI.getFeedbackList(new SimpleCallBack<ResultsWrapper<FeedbackInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Errors show the exception's message in a long toast, and the list keeps whatever
                // it already held.
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<FeedbackInfo> feedbackInfoResultsWrapper) {
                hideLoading();
                final List<FeedbackInfo> paddings = feedbackInfoResultsWrapper.data;
                // clear followed by addAll keeps the list instance the adapter reads; an empty
                // result leaves no rows.
                getFeedbacks(UserHelpActivity.this).clear();
                getFeedbacks(UserHelpActivity.this).addAll(paddings);
                getAdapter(UserHelpActivity.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * Static accessors let the anonymous callback reach the private fields; getFeedbacks returns a
     * raw List.
     */
    public static List getFeedbacks(UserHelpActivity userHelpActivity) {
        return userHelpActivity.feedbacks;
    }

    public static ToggleAdapter getAdapter(UserHelpActivity userHelpActivity) {
        return userHelpActivity.adapter;
    }

}
