/*
 * Builds a fresh LoginActivity before each test, fills phone and password through submit, and
 * checks the outcome through toasts, the token held by AccountManager, the popup window and the
 * next started activity. A log-in from a device the account has not seen opens a verification
 * popup that needs an SMS code read from the backend. After that the device is known, and a plain
 * submit logs in with no popup.
 */
package com.midaza.badu.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Log-in with phone and password through the login screen and the backend stand-in.
 */
public class LoginTest extends AppTestBase {
    private Application app;
    /**
     * Rebuilt by openLogin before every test, so typed fields and popups never carry over between
     * tests.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        app = RuntimeEnvironment.getApplication();
        // Only location permissions are granted here; these flows need no storage or camera
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Ticks the agreement box on every call before the confirm click, so a refusal seen in a test
     * comes from phone or password, not from the box.
     */
    private void submit(String phone, String password) {
        type(login.edit_phone, phone);
        type(login.edit_password, password);
        ((CheckBox) login.mReadCheckBox.findViewById(R.id.read_check_box)).setChecked(true);
        login.findViewById(R.id.act_login_confirm_btn).performClick();
    }

    @Test
    public void emptyPhoneIsRefused() {
        submit("", "123456");
        // Checked without waiting: an empty phone is refused on the screen itself, before any
        // request is sent.
        assertEquals(login.getString(R.string.input_hint_mobile_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        submit("13800000001", "wrong");
        // The toast shows the server's error text as it is, and the wait lasts until the server
        // has answered.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountManager.instance().getUserToken().isEmpty());
    }

    @Test
    public void newDeviceVerifiesWithSmsCodeThenOpensMain() {
        submit("13800000001", "123456");
        // The popup opens only after the server has answered the first submit with a verification
        // demand.
        waitFor(() -> latestPopup() != null);
        View popup = latestPopup().getContentView();
        popup.findViewById(R.id.verify_tv_send_code).performClick();
        waitFor(() -> backend.lastSmsCode("13800000001") != null);
        ((EditText) popup.findViewById(R.id.verify_et_code)).setText(backend.lastSmsCode("13800000001"));
        popup.findViewById(R.id.verify_tv_submit).performClick();

        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());
        // Idles so the start of the main screen, posted after the token is saved, has run before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vfchat://app.example/main", shadowOf(app).getNextStartedActivity().getDataString());

        // A later log-in from this device needs no verification.
        LoginManagerKit.instance().logout(app);
        assertTrue(AccountManager.instance().getUserToken().isEmpty());
        submit("13800000001", "123456");
        // No popup is handled this time, so a new token proves the device no longer needs a code.
        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());
    }

    private PopupWindow latestPopup() {
        // Robolectric's application shadow keeps the latest popup window shown anywhere in the
        // app, or null before any.
        return shadowOf(app).getLatestPopupWindow();
    }
}
