/*
 * Shows a web page in an AgentWeb view placed inside ll_webView. The page can send a string back
 * to the caller. Callers use start, which opens this screen for a result and passes the URL under
 * EXTRA_DATA. initView loads that URL, so it relies on initData having read it first. The page
 * returns its string through the registered JavaScript object, which sets RESULT_OK and finishes.
 * Pause, resume and destroy events are passed on to the web view's lifecycle.
 */
package com.midaza.badu.ui.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

public class WebActivity extends BaseActivity{
    private AgentWeb agentWeb;
    /**
     * The caller gets the page's string in onActivityResult under the request code it passed here.
     */
    public static void start(Activity activity, String url, int code) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_DATA, url);
        activity.startActivityForResult(intent, code);
    }

    @BindView(R.id.ll_webView)public LinearLayout ll_webView;

    private String url;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_DATA);
    }

    @Override
    public void initView() {
        // LayoutParams(-1, -1) makes the web view match the parent's width and height.
        agentWeb=AgentWeb.with(this)
                .setAgentWebParent(ll_webView, new  LinearLayout.LayoutParams(-1,-1))
// 使用默认的加载进度条
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb().ready().go(url);
// 注册供网页调用的 JS 接口

        agentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        // Page scripts call clickOnData on the object registered under this name.
        agentWeb.getJsInterfaceHolder().addJavaObject("erweima", new WebJsBridge());
        // 2 秒后将进度条置满
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                agentWeb.getIndicatorController().offerIndicator().setProgress(100);

            }
        },2000);
    }

    /**
     * The web view is torn down before the activity's own onDestroy runs.
     */
    @Override
    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If AgentWeb takes the key, the event stops here. Otherwise the default handling runs,
        // and for Back that closes the screen.
        if (agentWeb.handleKeyEvent(keyCode, event)) {//处理返回事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
    /**
     * Holds the incoming URL and also the outgoing result.
     */
    private static final String EXTRA_DATA = "extra_data";

    //js调用android部分
    public final class WebJsBridge {
        private WebJsBridge() {}
        @JavascriptInterface
        public void clickOnData(final String data) {

            Intent outIntent=new Intent();
            outIntent.putExtra(EXTRA_DATA,data);
            setResult(RESULT_OK,outIntent);
            finish();
        }

    }
}
