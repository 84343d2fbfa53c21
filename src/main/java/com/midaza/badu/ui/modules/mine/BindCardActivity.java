/*
 * Manages the user's bank cards: it lists the bound cards, unbinds a card when its row is tapped,
 * and binds a new card in two requests. Step one sends the name, ID card, card number and phone
 * and keeps the id the server returns in pendingCardId; step two sends the SMS code with that id.
 * pendingCardId links the two steps, so step two refuses to run until step one has answered. Each
 * change the server accepts is followed by a reload of the list.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lib.base.support.text.EditTextUtil;

/**
 * 银行卡：已绑定的卡（点击解绑），两步绑定新卡（卡信息 → 短信验证码）
 */
public class BindCardActivity extends BaseActivity {
    /**
     * Kept in the same order as the adapter rows, so a tapped position maps directly to a card.
     */
    private final List<BankCard> cards = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText editName;
    private EditText editIdCard;
    private EditText editCardNo;
    private EditText editPhone;
    private EditText editCode;
    /**
     * 第一步返回的银行卡 id，第二步提交
     */
    private String pendingCardId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindCardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    public void initData() {
        // The reply handler fills adapter, which initView creates, so the reply must arrive after
        // initView has run.
        loadCards();
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_bind_card_title_bar);
        titleBar.setTitle(R.string.bank_card);
        titleBar.setOnLeftClickListener(v -> finish());
        editName = findViewById(R.id.act_bind_card_name);
        editIdCard = findViewById(R.id.act_bind_card_id_card);
        editCardNo = findViewById(R.id.act_bind_card_card_no);
        editPhone = findViewById(R.id.act_bind_card_phone);
        editCode = findViewById(R.id.act_bind_card_code);
        ListView list = findViewById(R.id.act_bind_card_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        // A tap unbinds the card at once, with no confirmation step.
        list.setOnItemClickListener((parent, view, position, id) -> unbind(cards.get(position)));
        findViewById(R.id.act_bind_card_next).setOnClickListener(v -> bindStepOne());
        findViewById(R.id.act_bind_card_confirm).setOnClickListener(v -> bindStepTwo());
    }

    private void loadCards() {
        PaymentAPI.getBankBindingList(new SimpleCallBack<ResultsWrapper<BankCard>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<BankCard> result) {
                // The list is rebuilt from scratch, so repeated reloads do not duplicate cards.
                cards.clear();
                cards.addAll(result.data);
                adapter.clear();
                for (BankCard card : cards) {
                    // Each row shows the bank name followed by the card's housiwei value.
                    adapter.add(card.bankName + " 尾号" + card.housiwei);
                }
            }
        });
    }

    private void bindStepOne() {
        showLoading();
        PaymentAPI.bindBankCardOneStep(EditTextUtil.textOf(editName), EditTextUtil.textOf(editIdCard),
                EditTextUtil.textOf(editCardNo), EditTextUtil.textOf(editPhone), new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastShortMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideLoading();
                        // data is stored whatever the result says; step two only checks that it is
                        // not null.
                        pendingCardId = result.data;
                        ToastUtil.toastShortMessage(result.msg);
                    }
                });
    }

    private void bindStepTwo() {
        // With no id from step one there is nothing to confirm, so the user is asked to enter the
        // card details first.
        if (pendingCardId == null) {
            ToastUtil.toastShortMessage(R.string.input_bank_card_first);
            return;
        }
        showLoading();
        // The stored id is a string and is converted to int for the request.
        PaymentAPI.bindBankCardTwoStep(EditTextUtil.textOf(editCode), Integer.parseInt(pendingCardId), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The id is cleared after any reply that reaches onSuccess, so confirming again
                // needs a new step one.
                pendingCardId = null;
                ToastUtil.toastShortMessage(result.msg);
                loadCards();
            }
        });
    }

    private void unbind(BankCard card) {
        // The card is unbound by its id, and the list reloads after the server answers.
        PaymentAPI.unBindBank(card.id, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                loadCards();
            }
        });
    }
}
