/*
 * Robolectric base for tests that drive real screens against a local backend. One BackendServer is
 * started per test class, and its URL is exported before any activity is built. HTTP replies come
 * back on other threads, so every helper waits in a loop of main-looper steps and short real
 * sleeps. drainMainLooper runs after each test so that queued work does not leak into the next
 * one.
 */
package com.midaza.badu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import app.core.main.util.DeviceUtil;
import backend.BackendServer;

/**
 * Starts the backend stand-in on a free loopback port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test in a class; set in startBackend and stopped in stopBackend.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
        System.setProperty("badu.baseUrl", backend.baseUrl());
    }

    /**
     * Runs what the test left queued, such as ButterKnife re-enabling clicks after a click.
     */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Logs in with an SMS code through LoginManagerKit, as the SMS log-in screen does.
     */
    protected static void logIn(String phone) {
        UserAPI.loginSMS(phone, new SingleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
            }
        });
        // The SMS request is asynchronous, and the backend records the code only once the request
        // arrives.
        waitFor(() -> backend.lastSmsCode(phone) != null);
        // Clearing the old account makes the token wait below depend on this log-in rather than on
        // a leftover token.
        AccountManager.instance().clear();
        LoginManagerKit.instance().verifyLogin(UserParams.loginSMS(phone, backend.lastSmsCode(phone),
                DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication())));
        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());
        // Runs what the log-in posted, then drops the activities it started so that next() in a
        // test sees only its own.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Builds the activity that the given one started last, checking that it is of that type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls move through
        // the started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A one-pixel PNG in a new temporary file: a picture as a picker hands it back. */
    protected static String writeImage() {
        try {
            // A new file on every call, so tests never share an image.
            File image = File.createTempFile("picture", ".png");
            Files.write(image.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            return image.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The balance as the server has it now, through AccountManager. */
    protected static float balance() {
        // A one-element array lets the callback write the result; -1 means no reply yet, so the
        // wait assumes the balance is never negative.
        float[] money = {-1};
        AccountManager.instance().loadUserInfo(new SingleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                money[0] = info.money;
            }
        });
        waitFor(() -> money[0] >= 0);
        return money[0];
    }

    /** Runs the main looper for a second, so that the replies to the requests still open arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only after one second of wall-clock time, during which waitFor
        // keeps stepping the looper.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Types into a LineEditorView's edit box.
     */
    protected static void type(View lineEditor, String text) {
        ((EditText) lineEditor.findViewById(R.id.layout_editor_box)).setText(text);
    }

    /**
     * Runs the main looper, its clock 20 ms a step, until the condition holds (HTTP replies arrive
     * on it), at most 10 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // do-while runs at least one 20 ms step even when the condition already holds.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Advances the looper clock 20 ms and runs whatever falls due; the real sleep below
            // gives network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the condition holds or the
                // time runs out.
                Thread.currentThread().interrupt();
            }
        } while (!condition.getAsBoolean());
    }
}
