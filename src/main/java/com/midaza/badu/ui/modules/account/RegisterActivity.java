/*
 * Runs the sign-up form: phone, SMS code, password and an agreement checkbox. The code button
 * checks the phone and requests a registration SMS, starting a countdown on the button only when
 * the server reports success. The confirm button checks every field and passes
 * UserParams.register(phone, password, code) to CompleteProfileActivity, with no server call of
 * its own. The login button calls gotoLogin. Server config is fetched in initData only to feed the
 * agreement checkbox.
 */
package com.midaza.badu.ui.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.widget.ReadCheckBox;

import app.config.util.CountdownButtonHelper;
import lib.ui.utils.view.KeyboardUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.act_register_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_register_phone_edit_view)
    public LineEditorView edit_phone;

    @BindView(R.id.act_register_verify_code_edit_view)
    public LineEditorView edit_vcode;

    @BindView(R.id.act_register_verify_code_get_txt)
    public TextView vcodeBtn;

    @BindView(R.id.act_register_password_edit_view)
    public LineEditorView edit_password;

    @BindView(R.id.act_register_read_check_box)
    public ReadCheckBox mReadCheckBox;

    /**
     * Set only when the config request in initData succeeds, and null until then.
     */
    private ConfigInfo configInfo;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }

    @Override
    public void initData() {
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                // The checkbox gets its data only here, so a failed request leaves it without any.
                configInfo = result.data;
                mReadCheckBox.setDataSource(configInfo);
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(this::closeView);

    }

    @OnClick({R.id.act_register_login_btn, R.id.act_register_verify_code_get_txt, R.id.act_register_confirm_btn})
    public void onViewClicked(View view) {
        // One handler serves all three bound buttons and tells them apart by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.act_register_confirm_btn:
                KeyboardUtil.hideKeyboard(this);
                // checkInput shows its own toast, so an invalid form just stops here.
                if (!checkInput()) return;

                String phone = edit_phone.getText();
                String password = edit_password.getText();
                String vcode = edit_vcode.getText();
                // The fields are read after validation, so none of the three values passed on is
                // empty.
                CompleteProfileActivity.launch(RegisterActivity.this, UserParams.register(phone, password, vcode));
                break;
            case R.id.act_register_login_btn:
                gotoLogin();
                break;
            case R.id.act_register_verify_code_get_txt:
                // The trailing underscore is needed because all cases of a switch share one scope,
                // and phone is already declared in the confirm case.
                String phone_ = edit_phone.getText();
                if (TextUtils.isEmpty(phone_)) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                // Only the phone is needed for the SMS request; the other fields are not checked
                // here.
                requestVerifyCode(phone_);
                break;
        }
    }

    /**
     * 判断输入框
     */
    private boolean checkInput() {
        // Each failing check overwrites msgID, so the last failure wins and the priority runs
        // phone, code, password, agreement. An empty code together with an empty password shows
        // the code prompt.
        boolean valid = true;
        // The value -1 never reaches the toast, because valid becomes false only when a real
        // string id is set.
        @StringRes int msgID = -1;
        if (!mReadCheckBox.isAgreed()) {
            msgID = R.string.login_check_error_prompt;
            valid = false;
        }
        if (TextUtils.isEmpty(edit_password.getText())) {
            // 请输入密码
            msgID = R.string.input_hint_password;
            valid = false;
        }
        if (TextUtils.isEmpty(edit_vcode.getText())) {
            // 请输入验证码
            msgID = R.string.input_hint_verify_code;
            valid = false;
        }
        if (TextUtils.isEmpty(edit_phone.getText())) {
            // 请输入手机号码
            msgID = R.string.input_hint_mobile_number;
            valid = false;
        }

        if (!valid) {
            // 显示提示
            ToastUtil.toastShortMessage(msgID);
        }
        return valid;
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
                // The server message is shown whether or not the result reports success; only the
                // countdown depends on isSuccess.
                ToastUtil.toastLongMessage(r.msg);
                // 是否成功获取
                if (r.isSuccess()) CountdownButtonHelper.startCountdown(vcodeBtn);
            }
        });
    }

    private void closeView(final View view) {
        finish();
    }
}
