/*
 * Shows the wallet page: the title bar, the account balance taken from the account manager and
 * formatted as money, and a bank-card count. It also holds a set of entries that open the bank
 * card, recharge, withdrawal and red-packet-record screens. The click targets reach onClick
 * through the OnClick binding rather than through listeners set in initView.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.mine.old.WithdrawalOldActivity;
import com.midaza.badu.ui.modules.mine.wallet.RedPacketRecordsActivity;
import com.midaza.badu.ui.modules.mine.wallet.WalletRechargeActivity;

/** 我的支付，我的钱包 */
public class PaymentActivity extends BaseActivity {

    @BindView(R.id.payment_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.payment_tv_wallet_balance)
    public TextView mTvWalletBalance;
    @BindView(R.id.payment_tv_card_count)
    public TextView mTvCardCount;

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_payment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.self_payment);
        mTitleBar.setOnLeftClickListener(view -> onBackClick(view));

        // The balance is read once when the view is built, so it does not refresh while the screen
        // stays open.
        float money = AccountManager.instance().getMoney();
        mTvWalletBalance.setText(StringUtil.transformMoney(money));
        // The card count is always shown as 0 followed by the unit 张.
        String strBankCardCount = "0" + "张";
        mTvCardCount.setText(strBankCardCount);
    }

    @OnClick({R.id.payment_tv_wallet, R.id.payment_tv_bink_card, R.id.payment_tv_recharge,
        R.id.payment_tv_withdrawl, R.id.payment_tv_packet_records, R.id.payment_tv_meituan})
    public void onClick(View v) {
        // The wallet entry does nothing and the last entry only shows a toast. The other four
        // entries open their screens with this activity as the context.
        switch (v.getId()) {
            case R.id.payment_tv_wallet: //钱包
                break;
            case R.id.payment_tv_bink_card: //银行卡
                BindCardActivity.start(PaymentActivity.this);
                break;
            case R.id.payment_tv_recharge: //充值
                WalletRechargeActivity.start(PaymentActivity.this);
                break;
            case R.id.payment_tv_withdrawl: //提现
                WithdrawalOldActivity.start(PaymentActivity.this);
                break;
            case R.id.payment_tv_packet_records: //红包记录
                RedPacketRecordsActivity.start(PaymentActivity.this);
                break;
            case R.id.payment_tv_meituan: //美团点评
                ToastUtil.toastShortMessage(R.string.meituan);
                break;
        }
    }

    public void onCloseClick(View view) {
        finish();
    }
}
