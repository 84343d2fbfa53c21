/*
 * Shows incoming friend applications with their state, lets the user agree to one and opens the
 * applicant's profile on tap. One ApplyDataSource serves both the list request and the agree call.
 * applies is the list the NewFriendAdapter draws from, so every change to it is followed by
 * notifyDataSetChanged. The keyword hook returns an empty string here; subclasses override it to
 * load a filtered list with the same code.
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

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.ui.contact.NewFriendAdapter;
import app.ui.contact.NewFriendCloseListener;
import lib.base.support.text.EditTextUtil;

/**
 * 新的朋友：收到的好友申请和状态，同意后成为好友；搜索框按关键字查找，点一行看申请人资料
 */
public class NewFriendActivity extends BaseActivity implements NewFriendAdapter.NewFriendListener {
    /**
     * Protected so subclasses can reuse the same list, source and title bar after super.initView.
     */
    protected final List<ApplyData> applies = new ArrayList<>();
    protected final ApplyDataSource dataSource = new ApplyDataSource();
    protected NewFriendAdapter adapter;
    protected TitleBarLayout titleBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewFriendActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.new_friend_titlebar);
        titleBar.setTitle(R.string.new_friend);
        titleBar.setOnLeftClickListener(new NewFriendCloseListener(this));
        EditText search = findViewById(R.id.act_new_friend_search_edit);
        // Only the search action key is handled and consumed; other editor actions return false
        // and keep their default behaviour.
        search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = EditTextUtil.textOf(search);
                // An empty keyword shows a prompt instead of opening the search screen.
                if (keyword.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_content);
                } else {
                    NewFriendSearchActivity.start(this, keyword);
                }
                return true;
            }
            return false;
        });
        // The refresh container is disabled, so the list loads once per screen and cannot be
        // pulled to refresh.
        findViewById(R.id.add_more_refresh_layout).setEnabled(false);
        ListView list = findViewById(R.id.new_friend_list);
        adapter = new NewFriendAdapter(this, applies);
        adapter.setListener(this);
        list.setAdapter(adapter);
        // Called last, so adapter is already set when the callback uses it.
        loadApplies(keyword());
    }

    protected String keyword() {
        return "";
    }

    private void loadApplies(String keyword) {
        // Only page 1 is requested.
        dataSource.requestFriendApplyList(1, keyword, new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                // The list is replaced rather than appended to, and the empty view shows when the
                // server returns no applications.
                applies.clear();
                applies.addAll(result.data);
                adapter.notifyDataSetChanged();
                findViewById(R.id.new_friend_empty_layout).setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(ApplyData applyData) {
        ProfileActivity.startForApply(this, applyData, 2);
    }

    @Override
    public void onAgree(TextView view, ApplyData applyData) {
        showLoading();
        dataSource.dealFriendApply(applyData.getId(), true, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // State 2 is set locally instead of reloading the list, and the friend cache
                // reloads in the background so the new friend appears in other friend lists.
                applyData.setState(2);
                adapter.notifyDataSetChanged();
                FriendAPI.loadFriendListDataAsync();
            }
        });
    }
}
