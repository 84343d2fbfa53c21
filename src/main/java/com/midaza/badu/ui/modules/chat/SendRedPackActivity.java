/*
 * Collects an amount, an optional count, a greeting and a payment password, then sends a red
 * packet through one of three CustomAPI calls. Intent extras, read on demand by isGroup and
 * isExclusive, decide both which inputs initView shows and which request send builds. Input is
 * parsed before the loading indicator appears, and one shared callback hides it again on either
 * outcome.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.main.util.DeviceUtil;
import lib.base.support.text.EditTextUtil;

/**
 * 发红包：金额、祝福语、群里还有个数，输入支付密码后发出；专属红包发给群里的一个人
 */
public class SendRedPackActivity extends BaseActivity {
    protected static final String EXTRA_CHAT_ID = "extra_chat_id";
    protected static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    protected static final String EXTRA_EXCLUSIVE = "extra_exclusive";
    protected static final String EXTRA_RECEIVER = "extra_receiver";

    private EditText editAmount;
    private EditText editCount;
    private EditText editTitle;
    private EditText editPayPwd;

    public static void start(Activity activity, String chatId, int chatType, boolean exclusive, String receiverId) {
        Intent intent = new Intent(activity, SendRedPackActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_EXCLUSIVE, exclusive);
        intent.putExtra(EXTRA_RECEIVER, receiverId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_pack;
    }

    @Override
    public void initData() {
    }

    /**
     * A missing chat type counts as one-to-one because the default is TYPE_C2C.
     */
    private boolean isGroup() {
        return getIntent().getIntExtra(EXTRA_CHAT_TYPE, ChatInfo.TYPE_C2C) == ChatInfo.TYPE_GROUP;
    }

    private boolean isExclusive() {
        return getIntent().getBooleanExtra(EXTRA_EXCLUSIVE, false);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_send_pack_title_bar);
        titleBar.setTitle(isExclusive() ? R.string.avatar_operating_b : R.string.msg_red_pack);
        titleBar.setOnLeftClickListener(v -> finish());
        editAmount = findViewById(R.id.act_send_pack_amount);
        editCount = findViewById(R.id.act_send_pack_count);
        editTitle = findViewById(R.id.act_send_pack_title);
        editPayPwd = findViewById(R.id.act_send_pack_pay_pwd);
        // The count is asked for only in a plain group packet; one-to-one and exclusive packets
        // always go to a single person.
        editCount.setVisibility(isGroup() && !isExclusive() ? View.VISIBLE : View.GONE);
        findViewById(R.id.act_send_pack_submit).setOnClickListener(v -> send());
    }

    private void send() {
        SendPackInfo info = new SendPackInfo();
        try {
            info.amount = Float.parseFloat(EditTextUtil.textOf(editAmount));
            // Example: in a group that is not exclusive, amount "12.5" and count "3" give amount
            // 12.5 and count 3; in every other case the count is fixed at 1 without reading the
            // field. A blank or non-numeric count lands in the same catch, so it shows the amount
            // prompt.
            info.count = isGroup() && !isExclusive() ? Integer.parseInt(EditTextUtil.textOf(editCount)) : 1;
        } catch (NumberFormatException e) {
            ToastUtil.toastShortMessage(R.string.input_red_pack_amount);
            return;
        }
        info.title = EditTextUtil.textOf(editTitle);
        info.payPass = EditTextUtil.textOf(editPayPwd);
        String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        String phoneCode = DeviceUtil.getDeviceId(this);
        CallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // A rejected send keeps the screen open, so the user can correct the input and try
                // again.
                if (result.isSuccess()) {
                    finish();
                }
            }
        };
        // Shown only after parsing succeeds, so an early return never leaves the indicator up.
        showLoading();
        // Exclusive is checked first because exclusive packets also carry the group type; here
        // chatId is the group and the receiver comes from its own extra.
        if (isExclusive()) {
            info.groupId = chatId;
            info.receiverId = getIntent().getStringExtra(EXTRA_RECEIVER);
            CustomAPI.sendExclusiveRedPack(info, phoneCode, callBack);
        } else if (isGroup()) {
            info.groupId = chatId;
            CustomAPI.sendGroupPacket(info, phoneCode, callBack);
        } else {
            // In a one-to-one chat the chat id is the other person, so it becomes the receiver.
            info.receiverId = chatId;
            CustomAPI.sendPacket(info, phoneCode, callBack);
        }
    }
}
