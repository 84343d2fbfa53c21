/*
 * Disables a TextView for 60 seconds and shows the whole seconds left on each one-second tick,
 * then restores the text it had when the countdown began and enables it again.
 */
package app.config.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：60 秒内不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountdownButtonHelper {
    private static final long COUNTDOWN_MILLIS = 60000L;
    private static final long INTERVAL_MILLIS = 1000L;

    public static void startCountdown(final TextView view) {
        final CharSequence text = view.getText();
        view.setEnabled(false);
        new CountDownTimer(COUNTDOWN_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0s: 59990 ms gives (59990 + 999) / 1000 = 60,
                // and 1 ms gives 1.
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }
}
