/*
 * Takes a new payment password in a PwdEditText and submits it together with the phone number and
 * pass token from the launching intent. The text listener keeps payPassword set only while the
 * field is full. The submit button checks it, and modifyPayPassword then sends the request, shows
 * the server's message and closes the screen on success.
 */
package com.midaza.badu.ui.modules.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import lib.ui.utils.view.KeyboardUtil;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.widget.PwdEditText;

public class ModifyPayPassActivity extends BaseActivity {

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;

    /**
     * Read from the "phone" and "tokenpass" extras in initData; each is null when its extra is
     * absent.
     */
    private String phone;
    private String payPassword;
    private String passToken;

    /**
     * Both callbacks hide the loading indicator. On error the message is toasted and the screen
     * stays open for another try. On success the result's msg is toasted and the activity
     * finishes.
     */
    private void modifyPayPassword() {
        showLoading();
        UserAPI.modifyPayPass(UserParams.modifyPwd(phone, payPassword, passToken),
                new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastLongMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult data) {
                        hideLoading();
                        ToastUtil.toastLongMessage(data.msg);
                        finish();
                    }
                });
    }

    public void requestFocusAndShowKeyboard() {
        KeyboardUtil.showKeyboard(this, pwdEt);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        passToken = getIntent().getStringExtra("tokenpass");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        mTitleBarLayout.getMiddleTitle().setVisibility(View.GONE);
        mTitleBarLayout.setOnLeftClickListener(view -> onBackClick(view));
        pwdEt.setcheckedColorColor(getResources().getColor(R.color.light_gray));
        pwdEt.setdefaultColorColor(getResources().getColor(R.color.light_gray));
        pwdEt.setBackColor(getResources().getColor(R.color.light_gray));

        // only a fully entered password is accepted
        pwdEt.setOnTextChangeListener(s -> {
            Editable text = pwdEt.getText();
            // E.g. with a field length of 6, five digits leave payPassword null and the sixth sets
            // it to s; deleting a digit clears it again.
            if (text == null || text.toString().trim().length() != pwdEt.getTextLength()) {
                payPassword = null;
                return;
            }
            payPassword = s;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the keyboard is shown 300 ms later through the view's message queue, not
        // right away.
        pwdEt.postDelayed(() -> requestFocusAndShowKeyboard(), 300L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_paypass;
    }

    @OnClick({R.id.pay_the_password_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pay_the_password_btn) {
            // Null and empty both fail, so a partly typed password shows the hint toast instead of
            // being sent.
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil.toastLongMessage(R.string.input_hint_payment_pwd);
                return;
            }
            modifyPayPassword();
        }
    }
}
