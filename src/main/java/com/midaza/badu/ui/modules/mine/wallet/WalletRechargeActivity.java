/*
 * Tops up the wallet in two steps. The user picks an amount from choices supplied by the server
 * and the first bound bank card, and placeOrder asks the server to create the order and keeps the
 * returned order id. confirm then sends the SMS code with that id. initData loads the amount
 * buttons and the card in parallel, and both callbacks write into views set in initView, so those
 * views must exist before the responses arrive.
 */
package com.midaza.badu.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.base.support.text.EditTextUtil;

/**
 * 充值：选金额和已绑定的银行卡，下单后用短信验证码确认
 */
public class WalletRechargeActivity extends BaseActivity {
    /**
     * Its radio buttons are created at runtime from the server's amount list, and the checked
     * button id is what placeOrder sends as the chosen amount.
     */
    private RadioGroup amountGroup;
    private TextView cardText;
    private EditText editCode;
    /**
     * The first card from the bound list; it stays null when the user has none, which blocks
     * placeOrder.
     */
    private BankCard card;
    /**
     * Set only by a successful placeOrder; while it is null, confirm does not run.
     */
    private String orderId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WalletRechargeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    public void initData() {
        PaymentAPI.getRechargeParamsList(new SimpleCallBack<ResultsWrapper<RechargeAmountData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<RechargeAmountData> result) {
                // One button per amount option, with the option's id as the view id, so
                // getCheckedRadioButtonId returns the option id directly; for example, checking
                // the option with id 3 sends 3.
                for (RechargeAmountData amount : result.data) {
                    RadioButton button = new RadioButton(WalletRechargeActivity.this);
                    button.setId(amount.id);
                    button.setText(StringUtil.transformMoney(amount.money));
                    amountGroup.addView(button);
                }
            }
        });
        PaymentAPI.getBankBindingList(new SimpleCallBack<ResultsWrapper<BankCard>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<BankCard> result) {
                // Only the first card is used; an empty list leaves card null and the card text
                // unchanged.
                if (!result.data.isEmpty()) {
                    card = result.data.get(0);
                    cardText.setText(card.bankName + " 尾号" + card.housiwei);
                }
            }
        });
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_recharge_title_bar);
        titleBar.setTitle(R.string.recharge);
        titleBar.setOnLeftClickListener(v -> finish());
        amountGroup = findViewById(R.id.act_recharge_amounts);
        cardText = findViewById(R.id.act_recharge_card);
        editCode = findViewById(R.id.act_recharge_code);
        findViewById(R.id.act_recharge_order).setOnClickListener(v -> placeOrder());
        findViewById(R.id.act_recharge_confirm).setOnClickListener(v -> confirm());
    }

    private void placeOrder() {
        if (card == null) {
            ToastUtil.toastShortMessage(R.string.bind_bank_card_first);
            return;
        }
        // RadioGroup returns -1 when no button is checked.
        if (amountGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.toastShortMessage(R.string.choose_recharge_amount);
            return;
        }
        showLoading();
        // Sends the card id and the checked button id, which equals the chosen amount option's id.
        PaymentAPI.rechargeOneStep(card.id, amountGroup.getCheckedRadioButtonId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // The result's data is stored as the order id only on success; a failed order
                // keeps any earlier id.
                if (result.isSuccess()) {
                    orderId = result.data;
                }
            }
        });
    }

    private void confirm() {
        // Without an order id the user is prompted to choose an amount, because placing the order
        // has to come first.
        if (orderId == null) {
            ToastUtil.toastShortMessage(R.string.choose_recharge_amount);
            return;
        }
        showLoading();
        // The SMS code is sent as typed, together with the order id stored by placeOrder.
        PaymentAPI.rechargeTwoStep(EditTextUtil.textOf(editCode), orderId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // This response is not checked with isSuccess: the message is shown, user info
                // refreshed and the screen closed for every answer that arrives.
                AccountManager.instance().updateUserInfo();
                finish();
            }
        });
    }
}
