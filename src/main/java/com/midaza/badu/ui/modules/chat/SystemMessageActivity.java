/*
 * Shows a web page under a title bar; both the title and the address come from the launch intent.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * 系统文档（用户协议、隐私政策）：标题和文档页面
 */
public class SystemMessageActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_system_message_title_bar);
        // The title is a plain string, not a resource id, so it is set on the middle title view
        // directly.
        titleBar.getMiddleTitle().setText(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setOnLeftClickListener(v -> finish());
        WebView webView = findViewById(R.id.act_system_message_web);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
