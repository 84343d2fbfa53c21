/*
 * A centered dialog, 85% of the screen width, that asks for the password before the account is
 * logged out on the server. Confirm trims the input and rejects an empty value with a toast.
 * Otherwise it closes the dialog, broadcasts a loading start, and calls UserAPI.userLogout. Either
 * result stops the loading indicator and shows a toast. Only success then calls LoginManagerKit's
 * logout with the context the dialog was built with.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 注销账号密码确认弹窗
 */
public class LogoutPwdDialog extends Dialog {

    /**
     * Passed to LoginManagerKit.logout after a successful request.
     */
    private Context mContext;
    private TextView btn_cancel;
    private TextView btn_sure;
    private EditText edit_pass;
    /**
     * Fraction of the screen width used for the dialog.
     */
    private float dialogWidth = 0.85f;

    public LogoutPwdDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_logout_pwd, null);
        setContentView(view);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_radius_white_10);//设置窗口背景
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is truncated to an int. On a screen 1080 pixels wide, 1080 × 0.85 = 918.0,
        // giving 918 pixels.
        attributes.width = (int) (displayMetrics.widthPixels * dialogWidth);
        attributes.gravity = Gravity.CENTER;            // 此处可以设置dialog显示的位置
        window.setAttributes(attributes);
        // Neither the back key nor an outside touch closes it, so the cancel button is the only
        // way out without submitting.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        edit_pass = findViewById(R.id.dialog_logout_pwd_edit);
        btn_cancel = findViewById(R.id.dialog_logout_pwd_cancel);
        btn_sure = findViewById(R.id.dialog_logout_pwd_sure);
        // Must run after the three findViewById calls, since it attaches listeners to those views.
        initClick();
    }



    private void onSureClick(View view) {
        userLogout();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initClick() {
        // Cancel goes to onDismissClick and confirm goes to userLogout.
        btn_cancel.setOnClickListener(this::onDismissClick);
        btn_sure.setOnClickListener(v -> userLogout());
    }

    private void userLogout() {
        // Trimming means input made only of spaces counts as empty and is rejected below.
        String password = edit_pass.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        // The dialog is closed before the request, so a failed request does not bring it back and
        // the user has to reopen it to try again.
        dismiss();
        // Starts a loading indicator through the event helper. Each callback below stops it before
        // toasting.
        MessageEventHelper.onStartLoading();
        UserAPI.userLogout(password, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                MessageEventHelper.onStopLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult t) {
                MessageEventHelper.onStopLoading();
                ToastUtil.toastShortMessage(t.msg);
                // Runs only on success, ending the local session with the context given at
                // construction.
                LoginManagerKit.instance().logout(mContext);
            }
        });
    }

    /**
     * Public, and the handler used by the cancel button.
     */
    public void onDismissClick(View view) {
        dismiss();
    }
}
