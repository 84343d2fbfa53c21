/*
 * Covers the Mine tab and the screens it opens, each test starting logged in as the same account.
 * Edits made on a child screen are returned by passing that screen's result intent back by hand,
 * and the test then checks that the tab or the account info shows the change. The devices test
 * logs in again through the SMS screen with a shadowed Geocoder and a fixed GPS location, so the
 * new login is listed with a place name.
 */
package com.midaza.badu.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.MainActivity;
import com.midaza.badu.ui.modules.account.LoginVerifyActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.menu.WebActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The Mine tab and the screens it opens: profile, real-name check, QR code, devices, help and
 * customer service.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTestBase {
    /**
     * Set before each test and used for intents, permission grants and reading started activities.
     */
    private Application app;

    /**
     * Runs before every test, so each screen is built for a logged-in account.
     */
    @Before
    public void logInFirst() {
        app = RuntimeEnvironment.getApplication();
        logIn("13800000001");
    }

    private MineFragment openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.act_main_tabs);
        // The third radio button selects the Mine tab, whose fragment is the third in the
        // manager's list.
        tabs.getChildAt(2).performClick();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(2);
        // The nickname loads asynchronously, and the tab counts as ready once it is non-empty.
        waitFor(() -> mine.txt_nickname.getText().length() > 0);
        return mine;
    }

    @Test
    public void tabShowsProfileAndEditsReachIt() {
        MineFragment mine = openMineTab();
        assertEquals("小明", mine.txt_nickname.getText().toString());
        // The id is shown after a leading colon.
        assertEquals(":10001", mine.txt_id.getText().toString());

        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The phone number is shown in groups of 3, 4 and 4 digits separated by spaces.
        waitFor(() -> "138 0000 0001".equals(data.root_phone.getContent()));
        data.root_nick.performClick();
        Intent nickIntent = shadowOf(data).getNextStartedActivityForResult().intent;
        PersonalNickSignActivity nick = Robolectric.buildActivity(PersonalNickSignActivity.class, nickIntent).setup().get();
        // A nickname of only spaces counts as empty and gets the enter-nickname toast.
        nick.etNickSign.setText("  ");
        nick.findViewById(R.id.page_title_right_group).performClick();
        assertEquals(nick.getString(R.string.enter_nickname), ShadowToast.getTextOfLatestToast());
        nick.etNickSign.setText("大明");
        // Runs the main-looper tasks the text change posted, so the save below sees the new
        // nickname.
        shadowOf(Looper.getMainLooper()).idle();
        nick.findViewById(R.id.page_title_right_group).performClick();
        waitFor(nick::isFinishing);
        // The nickname screen's own result intent is handed back to the personal data screen, as
        // the system would do on return.
        shadowOf(data).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());

        data.findViewById(R.id.act_personal_avatar_root).performClick();
        Intent picker = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(writeImage()))));
        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // A non-null avatar URL on the account info shows the upload finished, not just that the
        // toast appeared.
        waitFor(() -> AccountManager.instance().getUserInfo().avatarUrl != null);

        // Leaving the personal data screen is what the tab's nickname refresh is checked after.
        data.findViewById(R.id.page_title_left_group).performClick();
        waitFor(() -> "大明".equals(mine.txt_nickname.getText().toString()));
    }

    @Test
    public void realNameCheckGoesThroughTheWebPage() {
        // Account info is refreshed and awaited first, because the verify screen is built from it.
        AccountManager.instance().updateUserInfo();
        waitFor(() -> AccountManager.instance().getUserInfo() != null);
        VerifiedIDCardActivity verify = Robolectric.buildActivity(VerifiedIDCardActivity.class).setup().get();
        verify.onSubmitClick();
        // Submitting empty fields is refused with the identity-number toast.
        assertEquals(verify.getString(R.string.enter_identity_number), ShadowToast.getTextOfLatestToast());

        verify.edit_name.setText("王小明");
        verify.edit_id.setText("110101199001011234");
        verify.onSubmitClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        Intent web = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page address is the test backend's base URL plus a path that ends in the
        // account's numeric id.
        assertEquals(backend.baseUrl() + "/renzheng/10001", web.getStringExtra("extra_data"));
        shadowOf(verify).receiveResult(web, Activity.RESULT_OK, new Intent());
        // An OK result from the web page closes the verify screen at once.
        assertTrue(verify.isFinishing());
        waitFor(() -> AccountManager.instance().getUserInfo().isVerified());

        VerifiedIDCardActivity done = Robolectric.buildActivity(VerifiedIDCardActivity.class).setup().get();
        // A verified name keeps only its last character, e.g. three characters become "**" plus
        // the last one.
        assertEquals("**明", done.txt_name.getText().toString());
        // The 18-character ID keeps its first 3 and last 4 characters, with the 11 between
        // replaced by asterisks.
        assertEquals("110***********1234", done.txt_id.getText().toString());
    }

    @Test
    public void qrCodeShowsOwnCodeAndSavesIt() throws Exception {
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent(app, QrCodeActivity.class).putExtra("extra_type_int", 2)).setup().get();
        TextView id = qr.findViewById(R.id.tv_qr_code_id);
        waitFor(() -> id.getText().length() > 0);
        assertEquals("账号：10001", id.getText().toString());
        waitFor(() -> qr.shareQrCodeImg.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) qr.shareQrCodeImg.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // Pixels are copied row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // The shown bitmap is decoded with ZXing, so the test checks the real image content: JSON
        // with type 1 and the account's tx code.
        assertEquals("{\"type\":1,\"txCode\":\"u10001\"}", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText());
        qr.findViewById(R.id.save_to_album_btn).performClick();
        waitFor(() -> qr.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A Geocoder that names the place of any fix. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("广东省");
            place.setLocality("深圳市");
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void devicesListTheAccountsLogInsWithTheirPlace() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A GPS fix is made the last known location, so the login can resolve a place without
        // waiting for updates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The stored account is cleared, so a fresh login through the SMS screen is recorded as a
        // device with the current place.
        AccountManager.instance().clear();
        LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
        type(login.edit_phone, "13800000001");
        login.vcodeBtn.performClick();
        waitFor(() -> backend.lastSmsCode("13800000001") != null);
        // The code entered is the one the test backend last sent to that number, fetched once the
        // send has happened.
        type(login.edit_vcode, backend.lastSmsCode("13800000001"));
        ((CheckBox) login.mReadCheckBox.findViewById(R.id.read_check_box)).setChecked(true);
        login.findViewById(R.id.act_login_verify_commit_btn).performClick();
        // A non-empty user token marks the login as finished.
        waitFor(() -> !AccountManager.instance().getUserToken().isEmpty());

        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView list = devices.findViewById(R.id.act_device_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A 5000-pixel-tall layout gives every listed login a child view, so all site texts can be
        // read.
        list.layout(0, 0, 1000, 5000);
        StringBuilder sites = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sites.append(((TextView) list.getChildAt(i).findViewById(R.id.item_login_site)).getText()).append(';');
        }
        // The sites are joined with ';', and the joined text is also the failure message; the
        // place is shown as province and city joined by •.
        assertTrue(sites.toString(), sites.toString().contains("广东省•深圳市;"));
    }

    @Test
    public void helpRowsOpenOneAnswerAtATime() {
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.rl_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without an item animator, the change is applied straight to the views at each position,
        // so the visibility checks read the bound rows.
        list.setItemAnimator(null);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_detail).getVisibility());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the second answer closes the first, so at most one answer shows at a time.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_detail).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_detail).getVisibility());

        help.findViewById(R.id.feedback_btn).performClick();
        assertEquals(OfficialServiceActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceRowsOpenTheirChats() {
        OfficialServiceActivity service = Robolectric.buildActivity(OfficialServiceActivity.class).setup().get();
        // The transfer row gets its click listener only after data loads, so the test waits for
        // the listener.
        waitFor(() -> service.findViewById(R.id.ll_transfer).hasOnClickListeners());
        service.findViewById(R.id.ll_transfer).performClick();
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The transfer row opens a chat whose "chatInfo" id is the service account's tx code.
        assertEquals("u10002", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void merchantModeAsksForTheServiceAccount() {
        MineFragment mine = openMineTab();
        mine.setMerchantMode(true);
        mine.getView().findViewById(R.id.frag_my_customer_service_root).performClick();
        // The chat is read from the application's started activities, not the activity's, and the
        // test waits until it is a ChatActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && ChatActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        // In merchant mode the customer-service tx code is fetched and stored on the account
        // manager.
        assertEquals("kefu", AccountManager.instance().getCustomerTXCode());
    }
}
