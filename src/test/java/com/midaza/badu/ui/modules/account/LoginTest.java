package com.midaza.badu.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's input checks.
 */
public class LoginTest extends AppTestBase {
    private Application app;
    private LoginActivity login;

    @Before
    public void openLogin() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String phone, String password) {
        ((EditText) login.edit_phone.findViewById(R.id.layout_editor_box)).setText(phone);
        ((EditText) login.edit_password.findViewById(R.id.layout_editor_box)).setText(password);
        ((CheckBox) login.mReadCheckBox.findViewById(R.id.read_check_box)).setChecked(true);
        login.findViewById(R.id.act_login_confirm_btn).performClick();
    }

    @Test
    public void emptyPhoneIsRefused() {
        submit("", "123456");
        assertEquals(login.getString(R.string.input_hint_mobile_number), ShadowToast.getTextOfLatestToast());
    }

}
