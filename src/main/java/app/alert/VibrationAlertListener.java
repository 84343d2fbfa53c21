/*
 * Handles messages passed to onNewMessage. A custom shock event makes the device vibrate for one
 * second, but only while the app is in the foreground and at most once every 60 seconds. A text
 * message from the official account carrying the ban notice shows a toast and logs the user out on
 * the UI thread. The Vibrator is fetched from the application context and cached. Both shock paths
 * share one timestamp, so a vibration from either one holds back the other for the next minute.
 */
package app.alert;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.account.MyAccountListener;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.components.base.BaseApplication;

/**
 * 消息震动
 */
public class VibrationAlertListener extends MyAccountListener {
    /**
     * Cached system vibrator. It stays null until initVibrator obtains it, and every use goes
     * through initVibrator first.
     */
    private Vibrator vibrator;

    /**
     * 60秒防抖
     */
    private long lastVibrateTime = 0;


    public VibrationAlertListener() {
        // Looks up the vibrator at once; if that lookup returns null, later calls try again.
        initVibrator();
    }

    /**
     * 初始化震动对象
     */
    private boolean initVibrator() {
        // The lookup happens only while the field is null, so a successful result is reused and a
        // null one is retried next time.
        if (vibrator == null) {
            vibrator = (Vibrator) BaseApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Returns false when the device has no vibrator hardware, so callers then skip vibrating
        // or cancelling.
        return vibrator != null && vibrator.hasVibrator();
    }

    /**
     * 应用是否在后台
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as background and turns false only when some process of foreground importance
        // lists this app's package; with no match, the app counts as in the background.
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * 震动
     */
    private void vibrateForShock(MessageInfo msg) {
        if (!initVibrator()) {
            return;
        }
        // Zero means no shock has vibrated yet, so the first one vibrates at once and starts the
        // 60-second window.
        if (lastVibrateTime == 0) {
            // 首次进行震动
            lastVibrateTime = System.currentTimeMillis();
            vibrator.vibrate(1000);
        } else {
            // The test is strictly greater. With lastVibrateTime at 10,000 ms, a message at 70,000
            // ms (gap 60,000) is ignored, and one at 70,001 ms vibrates and restarts the window.
            // Ignored messages leave the timestamp unchanged.
            long current = System.currentTimeMillis();
            // 防抖时间大于60s才震动
            if (current - lastVibrateTime > 60 * 1000) {
                lastVibrateTime = System.currentTimeMillis();
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * 震动
     */
    private void vibrateForGroupShock(MessageInfo msginfo) {
        if (!initVibrator()) {
            return;
        }
        if (lastVibrateTime == 0) {
            lastVibrateTime = System.currentTimeMillis();
        } else {
            // Uses the same window and the same timestamp as vibrateForShock, so a recent ordinary
            // shock also holds back a group shock.
            long current = System.currentTimeMillis();
            // 防抖时间大于60s才震动
            if (current - lastVibrateTime > 60 * 1000) {
                lastVibrateTime = System.currentTimeMillis();
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * 取消震动
     */
    public void cancelVibration() {
        // Cancels only when a vibrator exists. It does not reset lastVibrateTime, so the throttle
        // window keeps running.
        if (initVibrator()) {
            vibrator.cancel();
        }
    }

    @Override
    public void onNewMessage(V2TIMMessage msg) {
        // Only custom and text elements are handled; every other element type reaches the default
        // branch and is ignored.
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                MessageInfo info = MessageInfoUtil.timMessage2MessageInfo(msg);
                // A message that fails to convert is skipped. Before the shock tests, an app in
                // the background also skips the message, so nothing vibrates and the timestamp is
                // not touched.
                if (info == null) {
                    break;
                }
                // App在后台就不处理信息了
                if (isAppInBackground(BaseApplication.getAppContext())) {
                    break;
                }
                // 普通抖动消息
                if (CustomMessageHelper.isShockedEvent(info)) {
                    // Ordinary shocks are tested first, so a message matching both tests takes
                    // only this branch.
                    vibrateForShock(info);
                }
                // 群组抖动消息
                else if (CustomMessageHelper.isShockedGroupEvent(info)) {
                    vibrateForGroupShock(info);
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                MessageInfo m = MessageInfoUtil.timMessage2MessageInfo(msg);
                // A ban notice counts only when the sender equals the official account code from
                // AccountManager and the string form of the message extra equals the exact notice
                // text.
                if (m.getFromUser().equals(AccountManager.instance().getOfficialTXCode())) {
                    if (m.getExtra().toString().equals("该账户已被封禁")) {
                        // 获取栈的顶层
                        Activity topActivity = ActivityStackManager.getInstance().getCurrentActivity();
                        Context context;
                        // Falls back to the application context when no activity is on the stack
                        // or the top one is finishing, so logout always gets a context.
                        if (topActivity == null || topActivity.isFinishing()) {
                            context = TXApplication.getAppContext();
                        } else {
                            context = topActivity;
                        }
                        // The toast and the logout are posted to the UI thread, so they run there
                        // whatever thread delivered the message.
                        BackgroundTasks.getInstance().runOnUiThread(() -> {
                            ToastUtil.toastShortMessage("您的账号被封禁");
                            LoginManagerKit.instance().logout(context);
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
}
