/*
 * A read-only detail view for a transfer message: it takes the CustomMessageBean passed at launch
 * and shows its amount and sender.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

/**
 * 转账详情：金额和转账人，已存入零钱
 */
public class TransferInfoActivity extends BaseActivity {
    private static final String EXTRA_TRANSFER = "extra_transfer";

    public static void start(Activity activity, CustomMessageBean transfer) {
        activity.startActivity(new Intent(activity, TransferInfoActivity.class).putExtra(EXTRA_TRANSFER, transfer));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_info;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The bean comes from the Serializable extra, and the views below dereference it, so the
        // screen must be started through start with a non-null bean. The amount text is a yen sign
        // followed by StringUtil.transformMoney of getMoney, and getNickname is formatted into the
        // transfer_from string.
        CustomMessageBean transfer = (CustomMessageBean) getIntent().getSerializableExtra(EXTRA_TRANSFER);
        TitleBarLayout titleBar = findViewById(R.id.act_transfer_info_title_bar);
        titleBar.setTitle(R.string.transfer_detail);
        titleBar.setOnLeftClickListener(v -> finish());
        ((TextView) findViewById(R.id.act_transfer_info_amount)).setText("¥" + StringUtil.transformMoney(transfer.getMoney()));
        ((TextView) findViewById(R.id.act_transfer_info_from)).setText(getString(R.string.transfer_from, transfer.getNickname()));
    }
}
