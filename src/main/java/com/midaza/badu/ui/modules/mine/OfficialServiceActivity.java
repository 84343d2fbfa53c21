/*
 * Service screen with three rows, each of which opens a chat with a service account whose id comes
 * from the server config. initData shows the loader and fetches the config. On success,
 * storeConfig installs the row click listeners; on error, a toast shows the failure message. Until
 * the config arrives the rows have no listeners, so taps do nothing.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;

/**
 * 官方服务
 */
public class OfficialServiceActivity extends BaseActivity {

    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent;

    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge;

    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_services;
    }

    @Override
    public void initData() {

        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                OfficialServiceActivity.this.hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> model) {
                OfficialServiceActivity.this.hideLoading();
                storeConfig(OfficialServiceActivity.this, model.data);
            }
        });

    }

    @Override
    public void initView() {
        // The title bar is looked up directly instead of through a binding.
        TitleBarLayout titleBar = findViewById(R.id.service_titlebar);
        titleBar.setTitle(R.string.official_service);
        titleBar.setOnLeftClickListener(this::onBackClick);
    }

    /**
     * Called from the success callback; it only installs the row listeners with this config.
     */
    public static void storeConfig(OfficialServiceActivity activity, ConfigInfo config) {
        activity.setupClickListeners(config);
    }

    /**
     * Each listener captures config and reads its field on every tap. buyingAgent, prepaidRecharge
     * and transferId map to the three rows, each with its own title.
     */
    private void setupClickListeners(ConfigInfo config) {
        mLlBuyingAgent.setOnClickListener(v -> openChat(config.buyingAgent, getString(R.string.online_buying_agent)));
        mLlPrepaidRecharge.setOnClickListener(v -> openChat(config.prepaidRecharge, getString(R.string.prepaid_recharge)));
        mLlTransfer.setOnClickListener(v -> openChat(config.transferId, getString(R.string.transfer_from_remain)));
    }

    /**
     * The chat target travels to ChatActivity as the chatInfo extra, holding only an id and a
     * display name; FLAG_ACTIVITY_NEW_TASK is added to the launch.
     */
    private void openChat(String chatId, String chatName) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(chatId);
        chatInfo.setChatName(chatName);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Routes the same way as the buying-agent row listener, but takes the config as an argument.
     */
    private void onBuyingAgentClick(ConfigInfo info, View v) {
        openChat(info.buyingAgent, getString(R.string.online_buying_agent));
    }

    private void onPrepaidRechargeClick(ConfigInfo info, View v) {
        openChat(info.prepaidRecharge, getString(R.string.prepaid_recharge));
    }

    private void onTransferClick(ConfigInfo info, View v) {
        openChat(info.transferId, getString(R.string.transfer_from_remain));
    }

    private void onCloseClick(View v) {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Starts the screen with no extras; the config is fetched each time it is created.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, OfficialServiceActivity.class);
        context.startActivity(starter);
    }
}
