/*
 * Covers the launch path. A first launch shows the agreement dialog, and agreeing leads to login.
 * An unreachable server still leads to login. Later launches skip the dialog. The first-launch
 * flag is stored by SharedPreferenceUtils under app_open_first_key.
 */
package com.midaza.badu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.midaza.badu.ui.modules.SplashActivity;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.midaza.badu.ui.modules.account.LoginActivity;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * The start: splash, usage agreement on the first launch, then the login screen.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsAgreementThenAgreeOpensLogin() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        Button agree = dialog.findViewById(R.id.btn_pos);
        agree.performClick();
        // Agreeing stores the first-launch flag as false; the default true stands for a question
        // not yet answered.
        assertFalse(SharedPreferenceUtils.getBoolean("app_open_first_key", true));

        SplashActivity splash = controller.get();
        waitFor(() -> {
            // Each step advances the looper a full second, so timed splash work is reached within
            // a few iterations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // peek leaves the intent in place for getNextStartedActivity below.
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after it starts login.
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.act_login_confirm_btn));
    }

    @Test
    public void unreachableServerStillLeadsToLogin() throws Exception {
        SharedPreferenceUtils.commit("app_open_first_key", false);
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening on
        // that port.
        try (ServerSocket closed = new ServerSocket(0)) {
            EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                return shadowOf(splash).peekNextStartedActivity() != null;
            });
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the backend URL so that later tests in the class reach the server again.
            EasyHttp.getInstance().setBaseUrl(backend.baseUrl());
        }
    }

    @Test
    public void laterLaunchSkipsAgreement() {
        // Marks the agreement as answered before the splash is built, so no dialog should appear.
        SharedPreferenceUtils.commit("app_open_first_key", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A null latest dialog means the splash created no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
