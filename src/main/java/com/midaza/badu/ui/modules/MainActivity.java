package com.midaza.badu.ui.modules;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * 主界面，登录后打开（vfchat://app.example/main）
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_main_title_bar);
        titleBar.getMiddleTitle().setText(R.string.app_name);
        titleBar.getLeftIcon().setVisibility(android.view.View.GONE);
    }
}
