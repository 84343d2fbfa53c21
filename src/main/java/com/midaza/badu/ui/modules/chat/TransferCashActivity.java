/*
 * Transfers money to the other party of the chat passed in at launch after the user enters an
 * amount and a payment password. The ChatInfo arrives as a Serializable extra, and its id is the
 * transfer target when the submit button is pressed. Each submit parses the amount first and only
 * then shows the loading indicator and calls PaymentAPI with the device id attached.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.main.util.DeviceUtil;
import lib.base.support.text.EditTextUtil;

/**
 * 转账给聊天的对方：金额和支付密码
 */
public class TransferCashActivity extends BaseActivity {
    private static final String EXTRA_CHAT_INFO = "chatInfo";

    public static void start(Activity activity, ChatInfo chatInfo) {
        activity.startActivity(new Intent(activity, TransferCashActivity.class).putExtra(EXTRA_CHAT_INFO, chatInfo));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_cash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Read once here and captured by the submit listener, so every submit targets the same
        // chat.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra(EXTRA_CHAT_INFO);
        TitleBarLayout titleBar = findViewById(R.id.act_transfer_title_bar);
        titleBar.setTitle(R.string.custom_action_transfer);
        titleBar.setOnLeftClickListener(v -> finish());
        EditText editAmount = findViewById(R.id.act_transfer_amount);
        EditText editPayPwd = findViewById(R.id.act_transfer_pay_pwd);
        findViewById(R.id.act_transfer_submit).setOnClickListener(v -> {
            float amount;
            try {
                // Blank or non-numeric text stops here with a prompt and no request is made; "20"
                // becomes 20.0.
                amount = Float.parseFloat(EditTextUtil.textOf(editAmount));
            } catch (NumberFormatException e) {
                ToastUtil.toastShortMessage(R.string.input_transfer_amount);
                return;
            }
            showLoading();
            // The password text is sent exactly as entered, with no local check on its length or
            // emptiness.
            PaymentAPI.transferCash(chatInfo.getId(), amount, EditTextUtil.textOf(editPayPwd), DeviceUtil.getDeviceId(this),
                    new SimpleCallBack<BaseResult>() {
                        @Override
                        public void onError(ApiException e) {
                            hideLoading();
                            ToastUtil.toastShortMessage(e.getMessage());
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            hideLoading();
                            ToastUtil.toastShortMessage(result.msg);
                            // Closes only when the server reports success, so after a refusal the
                            // form stays filled and can be sent again.
                            if (result.isSuccess()) {
                                finish();
                            }
                        }
                    });
        });
    }
}
