/*
 * Drives the settings screen of a logged-in account through Robolectric and checks each effect
 * outside the screen: files in the cache directory, stored chat messages, started intents, the
 * saved user token and the backend's answers. Before each test, openSettings logs in one account
 * and builds a fresh MySettingActivity. Most actions open a two-button dialog, and confirm clicks
 * its positive button on whatever dialog was shown last. The chat helper reopens a one-to-one chat
 * to read back the messages it holds. The events list is filled only while the test is registered
 * on the default EventBus.
 */
package com.midaza.badu.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.chat.SystemMessageActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings: cache, chat history, documents, passwords, sign out and account cancellation.
 */
public class SettingsTest extends AppTestBase {
    private Application app;
    private MySettingActivity settings;
    /**
     * Receives the what code of each MessageEvent posted while this test is registered;
     * clearChatHistoryEmptiesEveryChat is the only test that registers.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void openSettings() {
        app = RuntimeEnvironment.getApplication();
        logIn("13800000002");
        // setup() runs the activity through create, start and resume, so every test begins with a
        // visible screen for the account logged in just above.
        settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        // Only the what code is kept, so a test can wait for one kind of event without holding the
        // event itself.
        events.add(event.getWhat());
    }

    /** Confirms the open two-button dialog with its confirming (second) button. */
    private static void confirm() {
        // getLatestDialog returns the most recently shown dialog, so this must run right after the
        // click that opened the dialog it is meant to confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void cancelButtonOnlyClosesAndConfirmClearsTheCache() throws Exception {
        // 2048 zero bytes, which the screen is expected to show as 2048 / 1024 = "2.00KB".
        Files.write(new File(app.getCacheDir(), "junk").toPath(), new byte[2048]);
        // The screen is rebuilt because the one from openSettings was created before the file
        // existed.
        settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.act_setting_clear_cache_root).performClick();
        TextView size = settings.findViewById(R.id.act_setting_clear_cache_size_txt);
        assertEquals("2.00KB", size.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button must only dismiss the dialog; the file check below proves nothing
        // was deleted.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(app.getCacheDir(), "junk").exists());

        // The row opens a new dialog, which confirm then clicks, and the size label read earlier
        // must drop to "0B".
        settings.findViewById(R.id.act_setting_clear_cache_root).performClick();
        confirm();
        assertFalse(new File(app.getCacheDir(), "junk").exists());
        assertEquals("0B", size.getText().toString());
    }

    /** The chat screen with a user, and the messages it shows. */
    private List<MessageInfo> chat(String peer, String send) {
        // Only the id and the one-to-one type are set, and ChatActivity reads them from the
        // "chatInfo" extra.
        ChatInfo info = new ChatInfo();
        info.setId(peer);
        info.setType(ChatInfo.TYPE_C2C);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatInfo", info)).setup().get();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // With null nothing is sent, so the list shows only what was already stored for that peer.
        // This is how the test reads history after clearing.
        if (send != null) {
            layout.getInputLayout().getInputText().setText(send);
            chat.findViewById(R.id.chat_send_btn).performClick();
        }
        // The returned list belongs to the message layout of a new activity each time, so it
        // reflects stored messages and not an earlier screen.
        return layout.getMessageLayout().getMessages();
    }

    @Test
    public void clearChatHistoryEmptiesEveryChat() {
        assertFalse(chat("u10003", "你好").isEmpty());
        assertFalse(chat("u10004", "在吗").isEmpty());
        // The test registers only after the two sends so that their events do not enter the list.
        EventBus.getDefault().register(this);
        settings.btn_recording.performClick();
        confirm();
        // The clear is not finished until an event with what code 258 is posted; the chats are
        // reopened only after that.
        waitFor(() -> events.contains(258));
        // Unregistering before the chats are reopened keeps this object off the bus for the rest
        // of the run.
        EventBus.getDefault().unregister(this);
        assertTrue(chat("u10003", null).isEmpty());
        assertTrue(chat("u10004", null).isEmpty());
    }

    @Test
    public void documentsOpenWithTheirTitlesAndPages() throws Exception {
        // rows and titles pair up by index: the first row must open a page titled with the first
        // string.
        int[] rows = {R.id.act_setting_privacy_root, R.id.act_setting_user_agreement_root};
        String[] titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // The click sits inside the condition, so it is repeated until a started activity is
            // recorded. peekNextStartedActivity looks without consuming.
            waitFor(() -> {
                settings.findViewById(row).performClick();
                return shadowOf(settings).peekNextStartedActivity() != null;
            });
            // getNextStartedActivity consumes the intent, so the next pass through the loop waits
            // for a new one.
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
            SystemMessageActivity document = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) document.findViewById(R.id.page_title)).getText().toString());
            // The WebView's last loaded URL is fetched for real, and its body must contain the
            // same title inside an h1 tag as the screen title.
            String url = shadowOf((WebView) document.findViewById(R.id.act_system_message_web)).getLastLoadedUrl();
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    @Test
    public void modifyPasswordRefusesSameAndWrongOldPassword() {
        // btn_modify only records a start intent, which is used below to build
        // PasswordSettingActivity by hand.
        settings.btn_modify.performClick();
        PasswordSettingActivity password = Robolectric.buildActivity(PasswordSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // New equal to old must show the error and keep the commit button disabled without any
        // request.
        password.edit_old.setText("123456");
        password.edit_new.setText("123456");
        assertEquals(View.VISIBLE, password.txt_error.getVisibility());
        assertFalse(password.btn_commit.isEnabled());

        // A different new password enables the button even with a wrong old one; the old password
        // is rejected only by the server's reply.
        password.edit_old.setText("wrong");
        password.edit_new.setText("654321");
        assertTrue(password.btn_commit.isEnabled());
        password.btn_commit.performClick();
        waitFor(() -> "原密码错误".equals(password.txt_error.getText().toString()));

        // Correcting the old password must enable the button again before the second commit, after
        // which the screen finishes.
        password.edit_old.setText("123456");
        waitFor(password.btn_commit::isEnabled);
        password.btn_commit.performClick();
        waitFor(password::isFinishing);
    }

    @Test
    public void signOutAfterConfirmOpensLogin() {
        settings.findViewById(R.id.act_setting_sign_out_btn).performClick();
        confirm();
        // Signing out empties the saved token instead of leaving a stale one.
        assertTrue(AccountManager.instance().getUserToken().isEmpty());
        // The login screen is started through the application with a data URI rather than from the
        // settings activity, so the check reads the application's started intents.
        assertEquals("vfchat://app.example/login", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancelAccountNeedsTheRightPassword() {
        // This account replaces the one from openSettings, and it is the account that gets
        // cancelled.
        logIn("13800000003");
        settings.findViewById(R.id.act_setting_logout_root).performClick();
        // The positive button of the first dialog opens a second dialog that asks for the
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.dialog_logout_pwd_edit)).setText("wrong");
        passwordDialog.findViewById(R.id.dialog_logout_pwd_sure).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave the account logged in.
        assertFalse(AccountManager.instance().getUserToken().isEmpty());

        // The whole sequence starts again from the row, because the first password dialog is not
        // reused.
        settings.findViewById(R.id.act_setting_logout_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.dialog_logout_pwd_edit)).setText("123456");
        passwordDialog.findViewById(R.id.dialog_logout_pwd_sure).performClick();
        // Success is seen only as the token becoming empty, after which the login URI must have
        // been started.
        waitFor(() -> AccountManager.instance().getUserToken().isEmpty());
        assertEquals("vfchat://app.example/login", shadowOf(app).getNextStartedActivity().getDataString());
        // An SMS login attempt for the cancelled number shows that the account is gone. onSuccess
        // toasts the server's message, and the wait below expects the not-registered text.
        UserAPI.loginSMS("13800000003", new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
            }
        });
        // onError does nothing, so a failed request leaves this condition unmet.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
