/*
 * Opens with a BillData passed as an intent extra and fills four text views from it: type,
 * counterparty, signed amount and formatted time. start writes the bill under EXTRA_BILL and
 * initView reads it back under the same key, so both must use this constant.
 */
package com.midaza.badu.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

/**
 * 账单详情：类型、对方、金额和时间
 */
public class BillDetailActivity extends BaseActivity {
    /**
     * The one key shared by start and initView for the bill extra.
     */
    private static final String EXTRA_BILL = "extra_bill";

    public static void start(Context context, BillData bill) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra(EXTRA_BILL, bill);
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_bill_detail_title_bar);
        titleBar.setTitle(R.string.bill_detail);
        titleBar.setOnLeftClickListener(v -> finish());
        // The money line shows payType 1 with a minus sign and any other payType with a plus; for
        // example, payType 1 and money 10 gives "-" followed by transformMoney's text for 10.
        BillData bill = (BillData) getIntent().getSerializableExtra(EXTRA_BILL);
        ((TextView) findViewById(R.id.act_bill_detail_type)).setText(bill.leixingname);
        ((TextView) findViewById(R.id.act_bill_detail_other)).setText(bill.duifangnicheng);
        ((TextView) findViewById(R.id.act_bill_detail_money)).setText((bill.payType == 1 ? "-" : "+") + StringUtil.transformMoney(bill.money));
        ((TextView) findViewById(R.id.act_bill_detail_time)).setText(DateTimeUtil.getYMDhm(bill.createdate));
    }
}
