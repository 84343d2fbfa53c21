/*
 * Runs the app's first screen. On the first launch it shows an agreement dialog whose two linked
 * terms open documents taken from the server config. Once the user agrees, or on any later launch,
 * it fetches a module flag and sets whether social functions are hidden. It then either logs in
 * again with a stored token or opens login after one second. The boolean stored under
 * "app_open_first_key" decides which branch initData takes, and only the agree button writes it
 * false. The static helpers just forward from callbacks and the handler to instance methods, and
 * onDestroy removes the observer and the pending message so nothing runs after the screen is gone.
 */
package com.midaza.badu.ui.modules;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.SystemMessageActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements AccountObserver {

    /**
     * Holds this screen only through a weak reference, so a delayed message still in the queue
     * does not keep a destroyed activity alive.
     */
    private SplashHandler handler = new SplashHandler(this);

    /**
     * The agreement dialog; it is set only when the first-launch branch runs.
     */
    private TUIKitDialog dialog;
    /**
     * Read once in initData; it stays true until the user agrees, because the preference defaults
     * to true when nothing is stored.
     */
    private boolean firstOpen;

    private ImageView backgroundImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void preProcess() {
        FileUtil.initPath();
    }

    @Override
    public void initView() {
        backgroundImage = findViewById(R.id.splash_background);
    }

    @Override
    public void initData() {
        // A fresh install has no stored value, so the default true shows the dialog; onAgreeClick
        // writes false, so later launches go straight to the module check.
        firstOpen = SharedPreferenceUtils.getBoolean("app_open_first_key", true);
        if (firstOpen) {
            showAgreementDialog();
        } else {
            loadModuleState();
        }
    }

    @Override
    public void onDestroy() {
        // Resource id 0 clears the splash image, so the view drops its drawable.
        backgroundImage.setImageResource(0);
        LoginManagerKit.instance().unregisterAccountObserver(this);
        // Clears the weak reference and removes any pending timeout message, so gotoLogin cannot
        // fire after destroy.
        handler.release();
        super.onDestroy();
    }

    /**
     * It is created during field initialization on the main thread, so it runs its messages on
     * that thread's looper.
     */
    public static class SplashHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void release() {
            activityRef.clear();
            // Only message code 0 is ever sent, so removing code 0 drops the one pending timeout.
            removeMessages(0);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SplashActivity activity = activityRef.get();
            // When the one-second delay ends, the screen may already be collected or closing; the
            // message is then ignored.
            if (activity == null || activity.isFinishing())
                return;
            onSplashTimeout(activity);
        }
    }

    public static void onSplashTimeout(SplashActivity activity) {
        activity.gotoLogin();
    }

    @Override
    public void onLogin() {
        // One login result is enough; unregistering stops further account callbacks from reaching
        // this screen.
        LoginManagerKit.instance().unregisterAccountObserver(this);
    }

    @Override
    public void onLogout() {
        AccountObserver.super.onLogout();
    }

    @Override
    public int statusBarColor() {
        return getResources().getColor(R.color.splash_status_color);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Both callbacks hide loading and continue to the login check, so a failed request never
     * blocks startup.
     */
    private void loadModuleState() {
        ConfigAPI.checkModuleShowState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // The social functions stay as they are, and the start goes on.
                proceedAfterCheck(SplashActivity.this);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                // Only the exact string "2" in data hides social functions, and any other value,
                // including null, leaves them shown; putting the constant first keeps equals from
                // throwing on null.
                DebugTools.setHideSocialFunction("2".equals(t.data));
                proceedAfterCheck(SplashActivity.this);
            }
        });
    }

    public static void proceedAfterCheck(SplashActivity act) {
        act.checkLoginState();
    }

    /**
     * With a non-empty token, this screen listens for the login result and lets LoginManagerKit
     * log in again. With no token, message 0 fires after 1000 ms and handleMessage opens login.
     */
    private void checkLoginState() {
        if (!TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            LoginManagerKit.instance().registerAccountObserver(this);
            LoginManagerKit.instance().autoLogin();
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * The flag is written before continuing, so restarting after agreeing does not show the dialog
     * again.
     */
    private void onAgreeClick(View view) {
        SharedPreferenceUtils.commit("app_open_first_key", false);
        loadModuleState();
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void onExitClick(View view) {
        finish();
    }

    /**
     * The format string takes the privacy_policy text as its first argument and the user_agreement
     * text as its second, and each is then linked where it first occurs. The user_agreement link
     * passes false and opens the protocol document, while the privacy_policy link passes true and
     * opens the privacy document.
     */
    private CharSequence buildAgreementText() {
        String privacyText = getString(R.string.user_agreement);
        String serviceText = getString(R.string.privacy_policy);
        String format = getString(R.string.msg_app_use_content, serviceText, privacyText);
        SpannableStringBuilder span = new SpannableStringBuilder(format);
        addClickableLink(span, privacyText, false);
        addClickableLink(span, serviceText, true);
        return span;
    }

    /**
     * Only the first occurrence found by indexOf is linked, so the keyword must appear in the
     * formatted text. The span covers exactly its characters; for example, a 4-character keyword
     * at index 10 spans 10 to 14.
     */
    private void addClickableLink(SpannableStringBuilder span, String keyword, boolean isPrivacy) {
        int start = span.toString().indexOf(keyword);
        int end = start + keyword.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onLinkClick(SplashActivity.this, isPrivacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the theme's primary color with no underline.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void onLinkClick(SplashActivity activity, boolean isPrivacy) {
        activity.fetchAgreement(isPrivacy);
    }

    /**
     * The server config is fetched again on every click. A response with no data does nothing;
     * otherwise the flag picks which URL and title are shown.
     */
    private void fetchAgreement(final boolean isPrivacy) {
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> model) {
                ConfigInfo configInfo = model.data;
                if(configInfo == null){
                    return;
                }
                String target = isPrivacy ?  configInfo.privacy : configInfo.protocol;
                int titleRes = isPrivacy ? R.string.privacy_policy : R.string.user_agreement;
                showDocument(SplashActivity.this, titleRes, target);
            }
        });
    }

    /**
     * The content holds ClickableSpans, which receive touches only once the TextView has
     * LinkMovementMethod. The transparent highlight hides the color a pressed link would otherwise
     * show. Agree continues startup, while the negative button finishes the activity.
     */
    private void showAgreementDialog() {
        dialog = new TUIKitDialog(this)
            .builder()
            .setTitle(R.string.msg_app_use_title)
            .setContent(buildAgreementText())
            .setDialogWidth(0.8f)
            .setPositiveButton(getString(R.string.request_agree), this::onAgreeClick)
            .setNegativeButton(getString(R.string.not_in_use), this::onExitClick)
            .setCancelColor(R.color.main_text9);
        dialog.getTxt_content().setGravity(Gravity.LEFT);
        dialog.getTxt_content().setHighlightColor(Color.TRANSPARENT);
        dialog.getTxt_content().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    public static void showDocument(SplashActivity activity, int titleRes, String target) {
        activity.openDocument(titleRes, target);
    }

    /**
     * An empty URL from the config means no document screen is opened.
     */
    private void openDocument(@StringRes int titleRes, String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        SystemMessageActivity.start(this, getString(titleRes), target);
    }

}
