/*
 * Shows the cached balance, asks the server for a service fee each time the amount text changes,
 * and submits a bank-card withdrawal with the typed pay password. initView wires the views and
 * listeners, and initData does nothing. queryFee writes either the fee or an error message into
 * feeText. submit parses the amount, keeps the loading dialog up while the request runs, and on
 * success refreshes the account info and closes the screen.
 */
package com.midaza.badu.ui.modules.mine.old;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.base.support.text.EditTextUtil;

/**
 * 提现到银行卡：金额、手续费和支付密码
 */
public class WithdrawalOldActivity extends BaseActivity {
    /**
     * 提现方式：银行卡
     */
    private static final String DRAW_TYPE_BANK = "1";
    /**
     * Read by submit as the amount, and every edit to it triggers a fee lookup through the text
     * watcher.
     */
    private EditText editAmount;
    private EditText editPayPwd;
    private TextView feeText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawalOldActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_withdrawal_title_bar);
        titleBar.setTitle(R.string.withdrawal);
        titleBar.setOnLeftClickListener(v -> finish());
        TextView balance = findViewById(R.id.act_withdrawal_balance);
        // The balance is read once here from AccountManager and is not updated while the screen
        // stays open.
        balance.setText(getString(R.string.balance_format, StringUtil.transformMoney(AccountManager.instance().getMoney())));
        editAmount = findViewById(R.id.act_withdrawal_amount);
        editPayPwd = findViewById(R.id.act_withdrawal_pay_pwd);
        feeText = findViewById(R.id.act_withdrawal_fee);
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so an amount of only spaces counts as empty and
                // clears the fee instead of querying.
                queryFee(s.toString().trim());
            }
        });
        findViewById(R.id.act_withdrawal_submit).setOnClickListener(v -> submit());
    }

    private void queryFee(String amount) {
        // Empty input skips the network call and blanks the fee line.
        if (amount.isEmpty()) {
            feeText.setText("");
            return;
        }
        PaymentAPI.getServiceFee(amount, new SimpleCallBack<ResultWrapper<ServiceFeeBean>>() {
            @Override
            public void onError(ApiException e) {
                feeText.setText("");
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceFeeBean> result) {
                // Only a successful result that carries data shows the formatted fee; any other
                // answer puts the server's msg in the fee line, and a failed request leaves it
                // blank.
                if (result.isSuccess() && result.data != null) {
                    feeText.setText(getString(R.string.fee_format, StringUtil.transformMoney(result.data.fee)));
                } else {
                    feeText.setText(result.msg);
                }
            }
        });
    }

    private void submit() {
        float amount;
        try {
            // parseFloat throws NumberFormatException on text such as "" or "abc", which shows the
            // amount prompt and sends nothing; "0" passes this check.
            amount = Float.parseFloat(EditTextUtil.textOf(editAmount));
        } catch (NumberFormatException e) {
            ToastUtil.toastShortMessage(R.string.input_withdrawal_amount);
            return;
        }
        // Both callbacks hide the loading dialog, so every path after this line closes it.
        showLoading();
        // DRAW_TYPE_BANK fixes the withdrawal method to bank card; the amount goes as a float and
        // the password as typed.
        PaymentAPI.makeWithdrawal(amount, EditTextUtil.textOf(editPayPwd), DRAW_TYPE_BANK, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // The server message is shown for both outcomes, but only success refreshes user
                // info and closes the screen; on failure the input stays for another try.
                if (result.isSuccess()) {
                    AccountManager.instance().updateUserInfo();
                    finish();
                }
            }
        });
    }
}
