/*
 * Resets the login password by phone number. The user first requests an SMS code, then submits
 * phone, code and new password in one request. Clicks on the code and commit controls come through
 * the OnClick binding to onViewClick, while initView only wires the back button. Inputs are
 * checked before submitting, and every server reply hides the loading indicator and shows a toast.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import app.config.util.CountdownButtonHelper;

/** 根据手机号，重置登录密码 */
public class PersonForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.act_forget_pwd_title_bar)
    public TitleBarLayout  mTitleBarLayout;
    @BindView(R.id.act_forget_pwd_top_title)
    public TextView        txt_title;
    @BindView(R.id.act_forget_pwd_top_tip)
    public TextView        txt_tip;
    @BindView(R.id.act_forget_pwd_phone_edit)
    public LineEditorView  edit_phone;
    @BindView(R.id.act_forget_pwd_verify_code_edit)
    public LineEditorView  edit_vCode;
    @BindView(R.id.act_forget_pwd_verify_code_get_txt)
    public TextView        txt_vCode;
    @BindView(R.id.act_forget_pwd_password_edit)
    public LineEditorView  edit_password;

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    public void onCloseClick(View view) {
        finish();
    }

    /** 校验输入内容 */
    private boolean checkInputs() {
        // All three fields are checked, and each empty one overwrites tip, so the last check wins
        // and the hint shown is for the first empty field in phone, code, password order. Example:
        // with phone and password both empty, tip ends at the mobile-number hint. A tip of -1
        // means nothing was missing.
        int tip = -1;
        if (TextUtils.isEmpty(edit_password.getText())) {
            tip = R.string.input_hint_password;
        }
        if (TextUtils.isEmpty(edit_vCode.getText())) {
            tip = R.string.input_hint_verify_code;
        }
        if (TextUtils.isEmpty(edit_phone.getText())) {
            tip = R.string.input_hint_mobile_number;
        }
        if (tip != -1) {
            ToastUtil.toastShortMessage(tip);
            return false;
        }
        return true;
    }

    /** 根据手机号，重置登录密码 */
    @OnClick({R.id.act_forget_pwd_verify_code_get_txt, R.id.act_forget_pwd_commit_txt})
    public void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.act_forget_pwd_verify_code_get_txt: {
                //请求验证码
                requestVerifyCode(edit_phone.getText());
                break;
            }
            case R.id.act_forget_pwd_commit_txt: {
                //提交
                if (!checkInputs()) return;
                submitResetPassword();
                break;
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        //返回按钮
        mTitleBarLayout.setOnLeftClickListener(view -> onBackClick(view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * 发送验证码短信
     *
     * @param phone 手机号码
     */
    private void sendVerifyCodeSms(String phone) {
        showLoading();
        UserAPI.modifyPasswordSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The countdown starts only after the server accepts the request, so an error
                // leaves it unstarted and the user can ask again.
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                CountdownButtonHelper.startCountdown(txt_vCode);
            }
        });
    }

    private void requestVerifyCode(String mobile) {
        if (mobile.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        sendVerifyCodeSms(mobile);
    }

    /** 重设密码 */
    private void submitResetPassword() {
        // Reads the fields again rather than reusing the values checkInputs saw. They go to the
        // request in the (mobile, password, code) order that the three-argument modifyPwd takes.
        String mobile = edit_phone.getText();
        String verifyCode = edit_vCode.getText();
        String password = edit_password.getText();

        // 修改密码
        showLoading();
        UserParams userParams = UserParams.modifyPwd(mobile, password, verifyCode);
        UserAPI.setOrRetrievePassword(userParams, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Any reply reaching onSuccess shows the server message and closes the screen,
                // without checking a result flag.
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                finish();
            }
        });
    }
}
