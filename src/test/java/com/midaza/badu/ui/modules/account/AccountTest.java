/*
 * Drives the account screens in Robolectric against the test backend, then checks what each flow
 * leaves behind: the token held by AccountManager, the IM log-in user, toasts, dialogs and the
 * next activity started. Tests that need a logged-in user first go through smsLogin, which types
 * the phone, waits until the backend has recorded the SMS code and then submits it. Screens are
 * chained by building the next activity from the intent the previous one started, read after
 * idling the main looper in nextStarted. Location, storage and camera permissions are granted
 * before every test, so no screen stops at a permission request.
 */
package com.midaza.badu.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.SplashActivity;
import com.midaza.badu.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.main.util.DeviceUtil;

/**
 * Registration, SMS log-in, forgotten password, auto-login, log-out and forced offline.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {
    /**
     * Set in grant before each test; used for the application shadow's started-activity queue and
     * for its shared preferences.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Idles the main looper first, so a start posted to it by a click has run before the shadow is
     * asked; returns null when nothing was started.
     */
    private Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in by SMS code through the SMS log-in screen. */
    private void smsLogin(String phone) {
        // A fresh, fully set-up screen on every call, so each log-in starts from empty fields.
        LoginVerifyActivity verify = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
        type(verify.edit_phone, phone);
        verify.vcodeBtn.performClick();
        // The code only exists once the backend has recorded it for this phone; reading it earlier
        // would give null.
        waitFor(() -> backend.lastSmsCode(phone) != null);
        type(verify.edit_vcode, backend.lastSmsCode(phone));
        ((CheckBox) verify.mReadCheckBox.findViewById(R.id.read_check_box)).setChecked(true);
        // The agreement box is ticked first, because the commit click is what starts the log-in.
        verify.findViewById(R.id.act_login_verify_commit_btn).performClick();
        // The log-in counts as finished only when AccountManager holds a non-empty token; callers
        // assert on that state right after.
        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());
    }

    @Test
    public void registerWithAvatarThenLogIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.edit_phone, "13900000002");
        register.vcodeBtn.performClick();
        // The toast appears only after the send request has been answered, so the wait also means
        // the backend holds the code read two lines below.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled after a send, so a second send cannot be fired at once.
        assertFalse(register.vcodeBtn.isEnabled());
        type(register.edit_vcode, backend.lastSmsCode("13900000002"));
        type(register.edit_password, "abc123");
        ((CheckBox) register.mReadCheckBox.findViewById(R.id.read_check_box)).setChecked(true);
        // Confirming does not finish registration; it starts the profile screen, which is built
        // next from the intent that was started.
        register.findViewById(R.id.act_register_confirm_btn).performClick();

        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class, nextStarted(register)).setup().get();
        profile.findViewById(R.id.act_complete_profile_avatar_root).performClick();
        // Tapping the avatar opens a picker for result; the test answers it itself, since no
        // picker app runs under Robolectric.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Here the picked image comes back as a file Uri in the result data; wrongRegistrationCode
        // sends the other form the screen takes, a path list extra.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(writeImage()))));
        type(profile.edit_nickname, "新用户");
        // Idles so the picked image is fully handled before submit.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.act_complete_profile_submit_txt).performClick();

        // Submitting registers and uploads; the screen finishing marks the end of that work.
        waitFor(() -> profile.isFinishing());
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the NEW_TASK bit is tested; any other flags on the intent are ignored.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The registering device is known: the password log-in needs no verification.
        LoginManagerKit.instance().login(UserParams.login("13900000002", "abc123", DeviceUtil.getDeviceId(app)));
        // A token appears only if the password stored by registration is accepted.
        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());
    }

    @Test
    public void uploadRefusedHidesLoadingAndSaysSo() {
        // No avatar is picked before submit; the registration data arrives under "extra_data".
        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class,
                new Intent().putExtra("extra_data", UserParams.register("13900000003", "abc123", "000000"))).setup().get();
        profile.findViewById(R.id.act_complete_profile_submit_txt).performClick();
        waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the one the submit showed; after the refusal it must be dismissed,
        // not left showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void wrongRegistrationCodeIsRefused() {
        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class,
                new Intent().putExtra("extra_data", UserParams.register("13900000004", "abc123", "999999"))).setup().get();
        profile.findViewById(R.id.act_complete_profile_avatar_root).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(List.of(writeImage()))));
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.act_complete_profile_submit_txt).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal, so the user can correct the code.
        assertFalse(profile.isFinishing());
    }

    @Test
    public void smsLogInOpensMain() {
        smsLogin("13800000001");
        // The account for this seeded phone is logged into IM as u10001.
        assertEquals("u10001", V2TIMManager.getInstance().getLoginUser());
        // The main screen is opened through a URI, so the data string is what identifies it, not a
        // class name.
        assertEquals("vfchat://app.example/main", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() {
        PersonForgetPasswordActivity forget = Robolectric.buildActivity(PersonForgetPasswordActivity.class).setup().get();
        type(forget.edit_phone, "13800000001");
        // Asks the backend to send a code to the phone typed above.
        forget.txt_vCode.performClick();
        waitFor(() -> backend.lastSmsCode("13800000001") != null);
        type(forget.edit_vCode, backend.lastSmsCode("13800000001"));
        type(forget.edit_password, "newpass");
        forget.findViewById(R.id.act_forget_pwd_commit_txt).performClick();
        // Finishing means the reset request succeeded.
        waitFor(forget::isFinishing);

        // loginCode returns 0 only from onSuccess, so a result of 1 means the old password
        // "123456" now comes back as an error.
        assertEquals(1, loginCode("123456"));
        // The new password is accepted; this device is new to the account, hence 1009.
        assertEquals(1009, loginCode("newpass"));
    }

    /**
     * Logs in through UserAPI directly, without any screen, and returns 0 on success or the
     * ApiException code on failure.
     */
    private static int loginCode(String password) {
        // MIN_VALUE marks "no answer yet"; the wait below ends as soon as either callback stores
        // anything else, so an error whose code is MIN_VALUE itself would never end it.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        // The device id is "any", the same for every call, so an accepted password still comes
        // back with the new-device code checked above.
        UserAPI.login(UserParams.login("13800000001", password, "any"), new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                code.set(e.getCode());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                code.set(0);
            }
        });
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }

    @Test
    public void autoLoginWithStoredTokenOpensMainAndRefusedTokenOpensLogin() {
        smsLogin("13800000001");
        // Drops the main screen started by smsLogin, so the peek below can only see what the
        // splash starts.
        shadowOf(app).clearNextStartedActivities();
        // Committed before any splash is built, so both splash runs below read the same stored
        // flag.
        SharedPreferenceUtils.commit("app_open_first_key", false);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash picks its target asynchronously, so the wait lasts until it has started
        // something.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("vfchat://app.example/main", shadowOf(app).getNextStartedActivity().getDataString());

        // Swaps the stored token for one the backend refuses; commit writes it synchronously
        // before the re-init reads it.
        app.getSharedPreferences("account", 0).edit().putString("token", "refused").commit();
        // Re-initialised after the write, so AccountManager picks up the swapped token before the
        // second splash runs.
        AccountManager.instance().init(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("vfchat://app.example/login", login.getDataString());
        // A refused token is cleared, not just skipped, so the next start also goes to log-in.
        assertTrue(AccountManager.instance().getUserToken().isEmpty());
    }

    @Test
    public void forcedOfflineDialogLogsOut() {
        smsLogin("13800000001");
        shadowOf(app).clearNextStartedActivities();
        // A login screen is open when the kick arrives; the offline dialog is looked for right
        // after.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog is expected to be showing straight after this call, with no idle or wait
        // between.
        V2TIMManager.getInstance().kickOffline();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_pos is the dialog's confirm button; pressing it performs the whole log-out checked
        // below.
        dialog.findViewById(R.id.btn_pos).performClick();

        assertTrue(AccountManager.instance().getUserToken().isEmpty());
        assertNull(V2TIMManager.getInstance().getLoginUser());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("vfchat://app.example/login", login.getDataString());
        // Masking with the two flags ignores any others on the intent, and equality requires both:
        // a new task that clears the old back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
