/*
 * On a forced offline event, shows a notice dialog on the front activity, or on the application
 * context when no activity is live; the dialog's button logs out through LoginManagerKit.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;

public class MyAccountListener extends IMEventListener {

    @Override
    public void onForceOffline() {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        Context context;
        // A null or finishing activity falls back to the application context, so the dialog still
        // has a context to build with.
        if (null == activity || activity.isFinishing()) {
            context = TXApplication.getAppContext();
        } else {
            context = activity;
        }
        new TUIKitDialog(context)
                .builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setContent("下线通知 \n 您的账号于另一台手机上登录") //设置显示数据
                .setDialogWidth(0.75f)
                .setPositiveButton(context.getResources().getString(R.string.re_login),
                        v -> LoginManagerKit.instance().logout(context))
                .show();
    }
}
