/*
 * Binds LoginActivity's phone and password editors and agreement checkbox to its public fields.
 * Clicks on the register, confirm, forget and code-login buttons go to onViewClick, which picks
 * the action by view id. Views are found in the given root or in the decor view. The four button
 * views are kept so unbind can remove their listeners, and unbind clears everything and throws if
 * it is called again.
 */
package com.midaza.badu.ui.modules.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.midaza.badu.R;
import com.midaza.badu.ui.widget.ReadCheckBox;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    /**
     * Held only so unbind can detach their click listeners.
     */
    private View registerButton;
    private View confirmButton;
    private View forgetButton;
    private View verifyLoginButton;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws at bind time, naming the field in the message.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_login_phone_edit_view, "field 'edit_phone'", LineEditorView.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.act_login_password_edit_view, "field 'edit_password'", LineEditorView.class);
        target.mReadCheckBox = Utils.findRequiredViewAsType(source, R.id.act_login_read_check_box, "field 'mReadCheckBox'", ReadCheckBox.class);

        view = Utils.findRequiredView(source, R.id.act_login_register_btn, "method 'onViewClick'");
        registerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_login_confirm_btn, "method 'onViewClick'");
        confirmButton = view;
        // Debounced like the other buttons, so a double tap on confirm within one frame does not
        // start location and login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_login_forget_btn, "method 'onViewClick'");
        forgetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_login_verify_login_btn, "method 'onViewClick'");
        verifyLoginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edit_phone = null;
        target.edit_password = null;
        target.mReadCheckBox = null;

        // Removing the listeners drops the inner classes' references to the activity, so these
        // views no longer hold it.
        registerButton.setOnClickListener(null);
        registerButton = null;

        confirmButton.setOnClickListener(null);
        confirmButton = null;

        forgetButton.setOnClickListener(null);
        forgetButton = null;

        verifyLoginButton.setOnClickListener(null);
        verifyLoginButton = null;

    }
}
