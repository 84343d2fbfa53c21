/*
 * A fragment form with phone, SMS code and password fields. The code button checks the phone and
 * requests a registration SMS, starting a countdown on the button when the server reports success.
 * The commit button hides the keyboard and checks the three fields in order. Another button opens
 * LoginVerifyActivity.
 */
package com.midaza.badu.ui.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseFragment;

import app.config.util.CountdownButtonHelper;
import lib.ui.utils.view.KeyboardUtil;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.frag_register_password_edit)
    public EditText edit_password;

    @BindView(R.id.frag_register_verify_code_edit)
    public EditText edit_verify;

    @BindView(R.id.frag_register_verify_code_get_btn)
    public TextView verifyBtn;

    @BindView(R.id.frag_register_phone_edit)
    public EditText edit_phone;



    /**
     * The bundle is set empty, so the fragment carries no arguments.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initViews() {

    }

    @OnClick(R.id.frag_register_commit_btn)
    public void onCommitClick() {
        KeyboardUtil.hideKeyboard(getHostActivity());
        // The plain EditText fields are read through toString, so each value is the editor's
        // current text.
        String phone = edit_phone.getText().toString();
        String verifyCode = edit_verify.getText().toString();
        String pd = edit_password.getText().toString();

        // Each check returns on the first empty field, so at most one toast appears, in the order
        // phone, code, password. Unlike the activity form, this one has no agreement check.
        if (TextUtils.isEmpty(phone)) {
            // 请输入手机号码
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            // 请输入验证码
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (TextUtils.isEmpty(pd)) {
            // 请输入密码
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }

        LoginActivity act = (LoginActivity) getHostActivity();
    }

    @OnClick(R.id.frag_register_verify_code_get_btn)
    public void onVerifyClick() {
        String phone = edit_phone.getText().toString();

        // An empty phone stops here with a toast, before any loading dialog is shown.
        if (TextUtils.isEmpty(phone)) {
            // 请输入手机号码
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        requestVerifyCode(phone);
    }

    @OnClick(R.id.frag_register_verify_btn)
    public void verify_btn(){
        // The intent is built directly here; LoginVerifyActivity.start builds the same one when
        // given an Activity.
        Intent intent=new Intent(getHostActivity(), LoginVerifyActivity.class);

        getHostActivity().startActivity(intent);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void requestVerifyCode(final String phone) {
        // Both callbacks hide the dialog first, so it closes on an error and on any server reply.
        showLoading("获取中");
        // 发送短信
        UserAPI.registerSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(final ApiException e) {
                hideLoading(); // 取消对话框
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(final BaseResult r) {
                hideLoading(); // 取消对话框
                // The server message is shown on every reply; only the countdown waits on
                // isSuccess.
                ToastUtil.toastLongMessage(r.msg);
                // 是否成功获取
                if (r.isSuccess()) CountdownButtonHelper.startCountdown(verifyBtn);
            }
        });
    }
}
