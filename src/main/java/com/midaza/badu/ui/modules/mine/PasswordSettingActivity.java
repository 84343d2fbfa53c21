/*
 * Runs a login-password screen in one of two modes chosen by the launching intent. Mode 1 resets a
 * forgotten password using phone number, SMS verification code and a new password. Any other mode
 * changes the password using the old and new passwords. initData reads the mode and requests
 * server config, then initView shows the matching input group and wires the buttons and text
 * watchers. The commit button sends the reset or the change request by mode, and each server reply
 * hides the loading indicator and then toasts, finishes the screen, or hands an error to
 * updateErrorPrompt, which keeps the error line and the commit button's enabled state in step.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import app.config.util.CountdownButtonHelper;
import lib.base.support.text.EditTextUtil;
import lib.ui.utils.view.KeyboardUtil;

/** 基础密码设置 */
public class PasswordSettingActivity extends BaseActivity {
    @BindView(R.id.act_password_title_bar)
    public TitleBarLayout    mTitleBarLayout;
    @BindView(R.id.act_password_phone_edit)
    public EditText          edit_phone;
    @BindView(R.id.act_password_verify_code_edit)
    public EditText          edit_vcode;
    @BindView(R.id.act_password_verify_code_get_btn)
    public TextView          btn_vcode;
    @BindView(R.id.act_password_forget_edit)
    public EditText          edit_forget;
    @BindView(R.id.act_password_forget_root)
    public LinearLayout      root_forget;
    @BindView(R.id.act_password_modify_root)
    public LinearLayout      root_modify;
    @BindView(R.id.act_password_new_edit)
    public EditText          edit_new;
    @BindView(R.id.act_password_old_edit)
    public EditText          edit_old;
    @BindView(R.id.act_password_commit_btn)
    public TextView          btn_commit;
    @BindView(R.id.act_password_error_prompt)
    public TextView          txt_error;

    /**
     * Screen mode from the intent extra "extra_type_int": 1 means forgot-password and every other
     * value means change-password. It stays 0 until initData runs.
     */
    private int mode;
    /**
     * Server configuration filled in asynchronously by initData's request; null until that request
     * succeeds.
     */
    private ConfigInfo configInfo;

    private void onVerifyCodeClick(View view) {
        requestVerifyCode();
    }

    private void onCommitClick(View view) {
        if (mode == 1) {
            submitForgetPassword();
        } else {
            modifyPassword();
        }
    }

    /** 提交修改 */
    private void modifyPassword() {
        // Hides the soft keyboard, then checks the old password before the new one, so only the
        // first empty field is toasted and no request is sent.
        KeyboardUtil.hideKeyboard(this);
        String pwd_old = EditTextUtil.textOf(edit_old);
        if (pwd_old.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_password_original);
            return;
        }
        String pwd_new = EditTextUtil.textOf(edit_new);
        if (pwd_new.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_new_password);
            return;
        }

        // The two-argument modifyPwd builds the change request from old and new password. On a
        // reply the callback hides the loading indicator. A successful result toasts the server
        // message and closes the screen; a rejected one goes to showErrorPrompt, which shows the
        // message and disables commit until a field is edited.
        UserParams userParams = UserParams.modifyPwd(pwd_old, pwd_new);
        UserAPI.modifyLoginPassword(userParams, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    finish();
                } else {
                    showErrorPrompt(PasswordSettingActivity.this, result.msg);
                }
            }
        });
    }

    /** 获取验证码 */
    private void requestVerifyCode() {
        // Only an empty phone number is rejected; any other text from textOf is passed straight to
        // the SMS request.
        String phone = EditTextUtil.textOf(edit_phone);
        if (phone.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        sendVerifyCodeSms(phone);
    }

    /**
     * 发送验证码短信
     *
     * @param phone 手机号码
     */
    private void sendVerifyCodeSms(String phone) {
        // The countdown on the code button starts only after the server accepts the SMS request,
        // so a failed request does not start it and the user can ask again.
        showLoading();
        UserAPI.modifyPasswordSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                CountdownButtonHelper.startCountdown(btn_vcode);
            }
        });
    }

    /**
     * Opens this screen with the given mode stored under the same extra key that initData reads;
     * pass 1 for forgot-password.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, PasswordSettingActivity.class);
        intent.putExtra("extra_type_int", mode);
        activity.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    public void onCloseClick(View view) {
        finish();
    }

    /**
     * Static entry that lets the text watchers and the request callback reach the private
     * updateErrorPrompt. Passing an empty string re-checks old against new instead of showing a
     * message.
     */
    public static void showErrorPrompt(PasswordSettingActivity activity, String str) {
        activity.updateErrorPrompt(str);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Falls back to forgot-password mode (1) when the launcher supplied no extra.
        mode = intent.getIntExtra("extra_type_int", 1);

        // Only onSuccess is overridden here, and it stores the returned payload in configInfo.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> resultData) {
                configInfo = resultData.data;
            }
        });
    }

    @Override
    public void initView() {
        // Branches on the mode set by initData. If this ran first, mode would still be 0 and the
        // change-password layout would show.
        if (mode == 1) {
            mTitleBarLayout.setTitle(R.string.forget_login_pwd);
            root_forget.setVisibility(View.VISIBLE);
            root_modify.setVisibility(View.GONE);
        } else {
            mTitleBarLayout.setTitle(R.string.modify_login_pwd);
            root_forget.setVisibility(View.GONE);
            root_modify.setVisibility(View.VISIBLE);
        }
        //返回按钮
        mTitleBarLayout.setOnLeftClickListener(view -> onBackClick(view));

        btn_vcode.setOnClickListener(view -> {
            requestVerifyCode();
        });
        // Same dispatch as the commit handler: mode 1 submits the reset, otherwise the change.
        btn_commit.setOnClickListener(view -> {
            if (mode == 1) {
                submitForgetPassword();
            } else {
                modifyPassword();
            }
        });
        // Both watchers act only once their field holds text. They call the error check with an
        // empty string, so a shown server error is cleared and the old-equals-new rule is applied
        // again. Clearing a field to empty leaves the prompt and button as they were.
        edit_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String str= editable.toString();
                if (!TextUtils.isEmpty(str)) {
                    showErrorPrompt(PasswordSettingActivity.this,"");
                }
            }
        });
        edit_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String str= editable.toString();
                if (!TextUtils.isEmpty(str)) {
                    showErrorPrompt(PasswordSettingActivity.this,"");
                }
            }
        });
    }

    /** 监听系统按键事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back closes the screen on the key-down event and consumes it; other keys and
                // other actions fall through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    //显示错误提示
    private void updateErrorPrompt(String str){
        // A non-empty message is a server error: it is shown and commit is disabled until a later
        // edit calls back with an empty string.
        if(!TextUtils.isEmpty(str)){
            //服务端返回的错误
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setText(str);
            btn_commit.setEnabled(false);
            return;
        }
        //验证输入新旧密码
        String pwd_old = EditTextUtil.textOf(edit_old);
        String pwd_new = EditTextUtil.textOf(edit_new);
        // With no server message, the default error text is set first and then shown or hidden by
        // comparing the fields. Example: old "abc123" and new "abc123" shows the default error and
        // disables commit; changing the new one to "abc124" hides it and enables commit.
        txt_error.setText(getResources().getString(R.string.password_set_error));
        if(pwd_old.equals(pwd_new)){
            //旧密码=新密码，此时错误信息显示为默认提示
            txt_error.setVisibility(View.VISIBLE);
            btn_commit.setEnabled(false);
        }else{
            txt_error.setVisibility(View.GONE);
            btn_commit.setEnabled(true);
        }
    }

    /**重设密码*/
    private void resetPassword(String mobile, String pwd, String code) {
        // The three-argument modifyPwd takes mobile, password and code in that order. Any reply
        // reaching onSuccess toasts the server message and closes the screen, with no check of the
        // result flag.
        showLoading();
        UserParams userParams = UserParams.modifyPwd(mobile, pwd, code);
        UserAPI.setOrRetrievePassword(userParams, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                finish();
            }
        });
    }

    /**
     * 提交忘记密码的请求
     */
    private void submitForgetPassword() {
        // Checks phone, then code, then new password, and stops at the first empty one with its
        // own hint. Only when all three are present is the reset sent, with the arguments
        // reordered to match resetPassword's (mobile, password, code).
        KeyboardUtil.hideKeyboard(this);
        String phone = EditTextUtil.textOf(edit_phone);
        if (phone.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        String vcode = EditTextUtil.textOf(edit_vcode);
        if (vcode.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        String password = EditTextUtil.textOf(edit_forget);
        if (password.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_password_setting);
            return;
        }
        resetPassword(phone, password, vcode);
    }

    /**
     * Static setter that writes configInfo on the given instance and returns the value just
     * stored.
     */
    public static ConfigInfo setConfigInfo(PasswordSettingActivity passwordSettingActivity, ConfigInfo configinfo) {
       return passwordSettingActivity.configInfo=configinfo;

    }
}
