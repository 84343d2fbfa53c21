/*
 * Settings screen that routes taps on its rows to confirmation dialogs, password screens, document
 * pages and account logout. The server config is fetched in initData and kept in serverConfig, and
 * the privacy and user-agreement rows read it and do nothing until it has arrived. Cache clearing
 * runs inline and then refreshes the size label. Chat-history clearing deletes every conversation
 * on a ThreadHelper task and reports back through a delayed callback that posts a clear-records
 * event on EventBus. Account deletion goes through two dialogs: a confirmation and then a password
 * dialog.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.LogoutPwdDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.SystemMessageActivity;

import app.core.common.utils.CacheUtils;
import app.core.common.utils.DialogUtils;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置界面
 */
public class MySettingActivity extends BaseActivity {
    @BindView(R.id.act_setting_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_setting_disturb_switch)
    public SwitchCompat mSwitchCompat;

    @BindView(R.id.act_setting_clear_chat_history_txt)
    public TextView btn_recording;//清除聊天记录

    @BindView(R.id.act_setting_login_password_modify)
    public TextView btn_modify;//修改密码

    @BindView(R.id.act_setting_login_password_forget)
    public TextView btn_forget;//忘记密码

    @BindView(R.id.act_setting_clear_cache_size_txt)
    public TextView txt_size;//缓存大小

    @BindView(R.id.act_setting_logout_root)
    public LineControllerView root_logout;//注销账号

    @BindView(R.id.act_setting_privacy_root)
    public LineControllerView root_privacy;//隐私政策

    /**
     * Copied from the launch intent's extra_data flag in initData; it is false when the activity
     * was started without that extra.
     */
    private boolean extraData = false;

    //服务器配置信息
    private ConfigInfo serverConfig;

    /**
     * Launches this screen with the given flag stored under the extra_data key, which initData
     * reads back.
     */
    public static void start(Activity context, boolean extra) {
        Intent starter = new Intent(context, MySettingActivity.class);
        starter.putExtra("extra_data", extra);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initData() {

        extraData = getIntent().getBooleanExtra("extra_data", false);

        // Only onSuccess is overridden here, and until it runs serverConfig is null, so the
        // privacy and agreement rows ignore taps.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> model) {
                storeConfig(MySettingActivity.this, model.data);
            }
        });
    }

    /**
     * Stores the fetched config on the given activity and hands the same object back; model.data
     * is stored as-is, so a null payload leaves serverConfig null.
     */
    public static ConfigInfo storeConfig(MySettingActivity activity, ConfigInfo config) {
        activity.serverConfig = config;
        return config;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.setting_text);
        mTitleBarLayout.setOnLeftClickListener(this::onBackClick);
        // Fills the cache-size label as soon as the title bar is set up.
        refreshCacheSize();
    }

    @OnClick({R.id.act_setting_clear_cache_root, R.id.act_setting_clear_chat_history_txt,
            R.id.act_setting_login_password_modify, R.id.act_setting_login_password_forget,
            R.id.act_setting_logout_root, R.id.act_setting_privacy_root,
            R.id.act_setting_sign_out_btn, R.id.act_setting_user_agreement_root
    })
    public void onViewClick(View v) {
        // Clear-cache, clear-history and sign-out need confirmation and go through
        // showConfirmDialog with type 0, 1 or 2. The password rows open PasswordSettingActivity
        // directly, with mode 2 for modify and 1 for forget.
        switch (v.getId()) {
            case R.id.act_setting_clear_chat_history_txt:// clearchat
                showConfirmDialog(1);
                break;
            case R.id.act_setting_clear_cache_root:
                showConfirmDialog(0);
                break;
            case R.id.act_setting_sign_out_btn:
                showConfirmDialog(2);
                break;
            case R.id.act_setting_login_password_modify:
                PasswordSettingActivity.start(this, 2);
                break;
            case R.id.act_setting_login_password_forget:
                PasswordSettingActivity.start(this, 1);
                break;
            case R.id.act_setting_logout_root:
                showLogoutDialog();
                break;
            case R.id.act_setting_privacy_root:
                // Returns without navigating if the config request has not succeeded yet or the
                // server sent no privacy text.
                if (serverConfig == null || TextUtils.isEmpty(serverConfig.privacy)) return;
                SystemMessageActivity.start(this, getString(R.string.title_privacy_policy), serverConfig.privacy);
                break;
            case R.id.act_setting_user_agreement_root:
                // Same guard for the agreement text held in serverConfig.protocol.
                if (serverConfig == null || TextUtils.isEmpty(serverConfig.protocol)) return;
                SystemMessageActivity.start(this, getString(R.string.title_user_agreement), serverConfig.protocol);
                break;
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * 刷新缓存
     */
    private void refreshCacheSize() {
        // Any exception from computing the size is printed and swallowed, leaving the label's
        // previous text in place.
        try {
            String size = CacheUtils.getTotalCacheSize(this.getApplicationContext());
            txt_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确定信息框
     *
     * @param type 0清除缓存，1清除聊天记录，2退出登陆
     */
    private void showConfirmDialog(int type) {
        // Picks the prompt text from type; the callers in onViewClick only pass 0, 1 or 2.
        int resId = -1;
        if(type == 0){
            resId = R.string.clear_cache_confirm;
        }else if(type == 1){
            resId = R.string.clear_chat_history_confirm;
        }else if(type == 2){
            resId = R.string.login_out_confirm_prompt;
        }
        DialogUtils.showTwoButtonDialog(this,
                getString(resId), getString(R.string.cancel), getString(R.string.confirm), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        // The selected action runs from onNegative, and onPositive is left empty.
                        // type is captured from the enclosing call, so for example type 1 reaches
                        // clearChatHistoryFor here.
                        switch (type) {
                            case 0:
                                clearCacheFor(MySettingActivity.this);
                                break;
                            case 1:
                                clearChatHistoryFor(MySettingActivity.this);
                                break;
                            case 2:
                                LoginManagerKit.instance().logout(MySettingActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 显示用户注销框
     */
    private void showLogoutDialog() {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick one of the
        // two buttons. Confirming opens the password dialog rather than deleting anything here.
        TUIKitDialog dialog = new TUIKitDialog(this)
                .builder()
                .setCancelable(false)
                .setCancelOutside(false)
                .setTitle("确认注销账号？")
                .setContent(R.string.msg_logout)
                .setDialogWidth(0.85f)
                .setPositiveButton(getString(R.string.sure), view -> showLogoutPasswordDialog())
                .setNegativeButton(getString(R.string.cancel), view -> {
                });

        // Left-aligns the notice and makes it scrollable so long msg_logout text can be read
        // inside the dialog.
        dialog.getTxt_content().setGravity(Gravity.LEFT);
        dialog.getTxt_content().setTextAppearance(this, R.style.font_gray66_15);
        dialog.getTxt_content().setMovementMethod(ScrollingMovementMethod.getInstance());

        // The cast assumes the content view sits in a LinearLayout. The 20dp top margin is
        // converted to pixels and set on the existing params object before show.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.getTxt_content().getLayoutParams();
        params.topMargin = SmartUtil.dp2px(20.0F);
        dialog.show();
    }

    /**
     * 显示输入密码提示框
     */
    private void showLogoutPasswordDialog() {
        LogoutPwdDialog dialog = new LogoutPwdDialog(this);
        dialog.show();
    }

    /**
     * Static entry point used from the dialog callback to run the instance cache clear on the
     * given activity.
     */
    public static void clearCacheFor(MySettingActivity activity) {
        activity.clearCache();
    }

    /**
     * Static entry point that starts the background history clear on the given activity.
     */
    public static void clearChatHistoryFor(MySettingActivity activity) {
        activity.clearChatHistoryInBackground();
    }

    private void clearCache() {

        // The clear runs synchronously between showLoading and hideLoading. Both outcomes hide the
        // loader, and only success re-reads the cache size.
        showLoading();

        boolean ok = CacheUtils.clearAllCache(this.getApplicationContext());

        if (ok) {
            hideLoading();
            refreshCacheSize();
            ToastUtil.toastShortMessage(R.string.tip_clear_cache);
        } else {
            hideLoading();
            ToastUtil.toastShortMessage(R.string.action_failed);
        }
    }

    private void clearChatHistoryInBackground() {
        // The loader shown here is hidden later in onClearRecordsDone; the deletion itself runs on
        // a ThreadHelper task.
        showLoading();
        ThreadHelper.INST.execute(this::clearAllConversations);
    }

    private void clearAllConversations() {
        ConversationManager conversationManager = ConversationManager.getInstance();
        // Deletes every conversation one by one by its type and peer; an empty list goes straight
        // to scheduling the completion callback.
        List<TIMConversation> allConversations = conversationManager.getConversationList();
        for (TIMConversation conversation : allConversations) {
            conversationManager.deleteConversation(conversation.getType(), conversation.getPeer());
        }
        // Completion is scheduled through BackgroundTasks 200 ms later rather than called directly
        // from the worker task.
        BackgroundTasks.getInstance().postDelayed(this::onClearRecordsDone, 200L);
    }

    private void onClearRecordsDone() {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
        // Broadcasts CODE_CLEAR_RECORDS on the default EventBus so subscribers to that code learn
        // the records were cleared.
        MessageEvent event = MessageEvent.obtain(EventConstants.CODE_CLEAR_RECORDS);
        EventBus.getDefault().post(event);
    }

}
