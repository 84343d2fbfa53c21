/*
 * Searches users or groups by keyword and shows them in a paged list, with the title, hint and tap
 * behaviour chosen by the from mode passed in the intent. initData injects the extras and builds a
 * SearchDataSource from from and type, then initView creates the adapter over the shared results
 * list and sets up the mode. doSearch restarts the data source with the trimmed keyword and loads
 * a page into results, clearing the list first when the source reports next page 1; load-more on
 * the refresh layout runs doSearch too. In mode 6, picking a contact sends a business card and
 * closes this screen and the card screen.
 */
package com.midaza.badu.ui.modules.menu;

import lib.ui.utils.view.KeyboardUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.SendCarteActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@Route(path = "/app/search")
public class SearchActivity extends BaseActivity {

    @BindView(R.id.lookup_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_search)
    public TextView mTvSearch;
    @BindView(R.id.iv_img_delete)
    public ImageView mIvDelete;         //删除按钮
    @BindView(R.id.et_add_more_friend)
    public EditText edit_search;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_more_recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Mode read from extra_from: 0 searches by account, 1 and 2 by nickname (2 within the group
     * whose id is in content), 3 with a preset keyword, 5 among groups, 6 to send a card; other
     * values keep the layout's defaults.
     */
    @Autowired(name = "extra_from")
    public int from;
    /**
     * Passed to the data source and with the business card; in mode 0 a value of 1 gives the
     * add-friend title, anything else add-group.
     */
    @Autowired(name = "extra_type")
    public int type;
    /**
     * In mode 2 this is the group id, in mode 3 the keyword to search. It is also sent with a
     * business card and handed to the adapter.
     */
    @Autowired
    public String content;
    private SearchDataSource dataSource;
    /**
     * Backing list given to the adapter, so changes here appear after notifyDataSetChanged.
     */
    private List<Object> results = new ArrayList<>();
    private SearchAdapter adapter;


    /**
     * 获取数据源
     */
    public static SearchDataSource getDataSource(SearchActivity activity){
        return activity.dataSource;
    }


    /**
     * 获取数据结果
     */
    public static List getResults(SearchActivity activity){
        return activity.results;
    }


    /**
     * 获取数据适配器
     */
    public static SearchAdapter getAdapter(SearchActivity activity){
        return activity.adapter;
    }



    /**
     * 发送名片请求
     * @param userId
     */
    private void sendBusinessCard(String userId){
        // Sends userId's card with content and type; on success both this screen and the screen
        // held in SendCarteActivity.instance are finished.
        CustomAPI.sendBusinessCard(userId, content, type, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                SearchActivity.this.hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                SearchActivity.this.hideLoading();
                ToastUtil.toastShortMessage(baseResult.msg);
                SearchActivity.this.finish();
                SendCarteActivity.instance.finish();
            }
        });
    }


    /**
     * 发送名片事件
     * @param obj
     * @param checked
     */
    private void onCardSelected(Object obj, boolean checked){
        // The item is cast to ContactItemBean, so mode 6 results must be contacts; the checked
        // flag is not used.
        ContactItemBean contact = (ContactItemBean) obj;
        sendBusinessCard(contact.getId());
    }

    private void hideKeyboard(){
        KeyboardUtil.hideKeyboard(this);
    }


    /**
     * SearchActivity 初始化操作
     */
    private void initEvent() {
        // Only load-more is wired, so reaching the end of the list runs the search again through
        // onRefresh.
        mRefreshLayout.setOnLoadMoreListener(this::onRefresh);

        edit_search.setCursorVisible(true);
        edit_search.setOnEditorActionListener(this::onEditorAction);
    }


    public void onBackClicked(View view){
        finish();
    }
    public void hideSoftInput() {
        KeyboardUtil.hideKeyboard(this);
    }


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank text on the search action shows a hint and consumes the action; otherwise the
        // search runs and false lets the default IME handling continue.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable e = edit_search.getText();
            if (e == null || e.toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            doSearch();
        }
        return false;
    }


    private void onCancelClicked(View view){
        finish();
    }


    private void doSearch() {
        Editable e = edit_search.getText();
        if (e == null || e.toString().trim().isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            // Blank input also ends any pending load-more as failed, so the footer does not stay
            // in progress.
            mRefreshLayout.finishLoadMore(false);
            return;
        }
        String text = e.toString().trim();
        Log.d(TAG, "doSearchRequest, " + text);
        dataSource.clear();
        dataSource.setKeyword(text);
        // If a request is already in flight, the method returns after updating the keyword,
        // without subscribing again.
        if(dataSource.getStatus().getLoading()){
            return;
        }
        KeyboardUtil.hideKeyboard(this);
        dataSource.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {

            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {

                // A last page ends load-more with no more data and disables it; otherwise
                // load-more finishes as successful so the next one can start.
                if(data.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else{
                    mRefreshLayout.finishLoadMore(true);
                }
                // When the source's next page is 1 the old list is emptied before this page is
                // added; for any other value the page is appended to what is shown.
                if(getDataSource(SearchActivity.this).getNextPage()==1) {
                    getResults(SearchActivity.this).clear();
                }
                List list = data.data;
                // A failed or empty page adds nothing and shows the server message, or the
                // no-result text if that message is empty; the adapter is refreshed either way.
                if(!data.isSuccess() || list.isEmpty()) {
                    if(TextUtils.isEmpty(data.msg)){
                        ToastUtil.toastLongMessage(R.string.msg_no_result);
                    } else {
                        ToastUtil.toastLongMessage(data.msg);
                    }
                } else {
                    getResults(SearchActivity.this).addAll(list);
                }
                getAdapter(SearchActivity.this).notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int errCode, @Nullable String errMsg, @Nullable Exception exception) {
                // A failed load ends load-more as failed and shows the error text.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        doSearch();
    }



    @Override
    public void initData() {
        // Injection must come first because from and type are read from the intent; initView and
        // doSearch both rely on the dataSource created here.
        ARouter.getInstance().inject(this);
        dataSource = new SearchDataSource(from, type);
        // Mode 2 limits the search to the group whose id is in content.
        if (this.from == 2) {
            this.dataSource.setGroupId(this.content);
        }
    }



    @Override
    public void initView() {
        // 初始化标题
        mTitleBarLayout.setOnLeftClickListener(this::onCancelClicked);
        // The adapter wraps results directly and also receives content and the mode.
        adapter = new SearchAdapter(results, content);
        adapter.setSourceFrom(from);
        mRecyclerView.setAdapter(adapter);
        switch (from){
            case 1:
            case 2:
                mTitleBarLayout.setTitle(R.string.search);
                edit_search.setHint(R.string.input_nickname_to_search);
                break;
            case 3:
                mTitleBarLayout.setTitle(R.string.search);
                edit_search.setHint(R.string.input_nickname_phone_account_to_search);
                // The keyword typed on the add-friend screen is searched at once.
                edit_search.setText(content);
                // Runs only after the adapter is set on the list, since the search callback
                // notifies it.
                doSearch();
                break;
            case 0:
                mTitleBarLayout.setTitle(type == 1
                        ? R.string.add_friend : R.string.add_group);
                edit_search.setHint(R.string.others_account);
                break;
            case 5:
                mTitleBarLayout.setTitle(R.string.my_groups);
                edit_search.setHint(R.string.input_group_name_to_search);
                break;
            case 6:
                mTitleBarLayout.setTitle(R.string.send_carte);
                edit_search.setHint(R.string.input_nickname_to_search);
                // In this mode a tap on a result sends that contact's card; the case then falls
                // through to default, which does nothing more.
                adapter.setOnCloseListener((obj, checked) -> onCardSelected(obj, checked));
            default:
                break;
        }


        initEvent();
    }


    @OnClick({R.id.tv_search, R.id.iv_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_img_delete:
                // Clearing the text leaves the shown results in place.
                edit_search.setText("");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key down; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard 300 ms after resuming, posted on the search box so it runs on the UI
        // thread once resume has finished.
        edit_search.postDelayed(this::hideKeyboard, 300L);
    }

    @Override
    public int getLayoutId() {
        // The activity_lookup layout must contain every id bound in SearchActivity_ViewBinding, or
        // binding throws.
        return R.layout.activity_lookup;
    }
}
