/*
 * Handles the extra verification step for a login from a new device. startVerify shows a bottom
 * popup on the current activity, where the user requests an SMS code through requestVerifyCode and
 * then submits it. The submit path stores the code in the same UserParams and sends it through
 * UserAPI.loginFirst. A successful login goes to LoginManagerKit.onLogin, and a network error
 * hides the loading dialog and shows the error message. The popup needs a live TXBaseActivity
 * because both requests drive its loading dialog.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.config.util.CountdownButtonHelper;
import lib.ui.utils.view.KeyboardUtil;
import lib.ui.utils.view.ViewUtil;

/**
 * 设备锁 MFA认证
 */
public class LoginVerifyUtil {
    public static final int CODE_LOGIN_VERIFY = 1009;

    /**
     * Builds the popup but does not show it; the caller chooses where to anchor it. The username
     * from userParams doubles as the phone number, both in the prefilled field and in the SMS
     * request.
     */
    public static PopupWindow buildPopupWindow(@NonNull TXBaseActivity activity, @NonNull UserParams userParams) {
        ViewGroup rootView = KeyboardUtil.getRootView(activity);
        View contentView = ViewUtil.inflate(activity, R.layout.dialog_verification, rootView);
        DimPopupWindow popupWindow = new DimPopupWindow(contentView, activity);
        popupWindow.setFocusable(true);//允许弹出的半价可以获取焦点，可以相应内部点击事件
        popupWindow.setOutsideTouchable(true);// 响应外部的触摸
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);// 键盘无遮盖
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 键盘无遮盖
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        TextView tvTitle = contentView.findViewById(R.id.verify_title);
        EditText etPhone = contentView.findViewById(R.id.verify_et_phone);
        EditText etCode = contentView.findViewById(R.id.verify_et_code);
        TextView tvSendCode = contentView.findViewById(R.id.verify_tv_send_code);

        tvTitle.setText(R.string.new_device_verify);
        etPhone.setText(userParams.getUsername());
        tvSendCode.setOnClickListener(v -> {
            // The countdown starts before the request is sent, so it runs even when the request
            // fails.
            CountdownButtonHelper.startCountdown(tvSendCode);
            requestVerifyCode(activity, userParams.getUsername());
        });
        contentView.findViewById(R.id.verify_tv_submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            userParams.setVerifyCode(etCode.getText().toString());
            // The popup is dismissed before the request starts, so only the activity's loading
            // dialog stays visible while the request runs.
            popupWindow.dismiss();
            requestFirstVerifyLogin(activity, userParams);
        });
        return popupWindow;
    }

    private static void requestFirstVerifyLogin(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        activity.showLoading();
        UserAPI.loginFirst(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                LoginManagerKit.instance().onLogin(result, params);
            }
        });
    }

    private static void requestVerifyCode(@NonNull TXBaseActivity activity, String phoneNumber) {
        activity.showLoading();
        UserAPI.loginFirstSMS(phoneNumber, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                activity.hideLoading();
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    public static void startVerify(UserParams userParams) {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        // Returns without showing anything when the front activity is not a TXBaseActivity or is
        // finishing, since the popup and the loading dialog need a live one.
        if (!(activity instanceof TXBaseActivity) || activity.isFinishing()) {
            return;
        }
        final TXBaseActivity fragmentActivity = (TXBaseActivity) activity;
        PopupWindow popupWindow = LoginVerifyUtil.buildPopupWindow(fragmentActivity, userParams);

        ViewGroup contentView = KeyboardUtil.getContentView(activity);
        // If no content view is found, the popup is built but never shown.
        if (null != contentView) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

}
