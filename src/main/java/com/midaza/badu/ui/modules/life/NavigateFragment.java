/*
 * Shows a page with a left-aligned title and three tappable entries. ButterKnife routes each tap
 * to onClick, which maps the tapped view's id to one fixed web address and opens it in WebActivity
 * from the host activity. The title bar is styled once, in initViews.
 */
package com.midaza.badu.ui.modules.life;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseFragment;
import com.midaza.badu.ui.modules.menu.WebActivity;

/**
 * Top-level page whose entries open a fixed web address in WebActivity from the attached
 * activity.
 */
public class NavigateFragment extends BaseFragment {
    /**
     * The view id that onClick receives decides which of these addresses opens.
     */
    public static final String SEARCH_URL = "https://m.baidu.com/";
    public static final String TOUR_URL = "https://m.ctrip.com/html5/";
    public static final String NEWS_URL = "https://news.baidu.com/news#/";
    public static final String WAP_GAME_URL = "http://h.4399.com/wap/";
    @BindView(R.id.navigate_title_bar)
    public TitleBarLayout mTitleBar;

    /**
     * The page opens from the host activity rather than from the fragment, and every entry passes
     * -1 as the third argument.
     */
    private void openUrl(String url) {
        WebActivity.start(getHostActivity(),url, -1);
    }

    /**
     * Only the three ids bound here reach this method; an id with no case does nothing.
     */
    @OnClick({R.id.navigate_tv_search, R.id.navigate_tv_news, R.id.navigate_tv_tour})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.navigate_tv_search:
                openUrl(SEARCH_URL);
                break;
            case R.id.navigate_tv_news:
                openUrl(NEWS_URL);
                break;
            case R.id.navigate_tv_tour:
                openUrl(TOUR_URL);
                break;
        }
    }

    /**
     * An empty Bundle is attached so that getArguments() never returns null for this fragment.
     */
    public static NavigateFragment newInstance() {
        Bundle args = new Bundle();
        NavigateFragment fragment = new NavigateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // The left icon is hidden and the title moved to the left, so the bar shows only the
        // styled title.
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        mTitleBar.setTitle(R.string.tab_discovery, ITitleBarLayout.POSITION.LEFT);
        mTitleBar.getLeftTitle().setTextAppearance(getContext(), R.style.font_white_22_bold);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigate;
    }
}
