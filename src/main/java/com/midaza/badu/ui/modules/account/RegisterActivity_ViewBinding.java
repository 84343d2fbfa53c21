/*
 * Connects the register screen's views and clicks to a RegisterActivity. The constructor looks up
 * each required view in the given tree and fills the activity's public fields. It routes the code,
 * login and confirm buttons to the single onViewClicked handler, which tells them apart by id.
 * unbind clears the fields and listeners and may run only once.
 */
package com.midaza.badu.ui.modules.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.midaza.badu.R;
import com.midaza.badu.ui.widget.ReadCheckBox;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View vcodeBtnView;
    private View loginBtnView;
    private View confirmBtnView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target) {
        // Searching the decor view covers the whole window, so this form must run after the
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, final View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_register_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_register_phone_edit_view, "field 'edit_phone'", LineEditorView.class);
        target.edit_vcode = Utils.findRequiredViewAsType(source, R.id.act_register_verify_code_edit_view, "field 'edit_vcode'", LineEditorView.class);

        View view;
        // The code button is both a field and a click target. It is fetched as a View and cast for
        // the field, and the View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.act_register_verify_code_get_txt, "field 'vcodeBtn' and method 'onViewClicked'");
        target.vcodeBtn = Utils.castView(view, R.id.act_register_verify_code_get_txt, "field 'vcodeBtn'", TextView.class);
        vcodeBtnView = view;
        // Debouncing listeners drop a repeat click that arrives before the previous one has been
        // handled. A quick double tap on any of these buttons therefore sends one request or opens
        // one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onViewClicked(v);
            }
        });

        target.edit_password = Utils.findRequiredViewAsType(source, R.id.act_register_password_edit_view, "field 'edit_password'", LineEditorView.class);
        target.mReadCheckBox = Utils.findRequiredViewAsType(source, R.id.act_register_read_check_box, "field 'mReadCheckBox'", ReadCheckBox.class);

        // The login and confirm buttons have no field on the activity. They are held here only so
        // unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.act_register_login_btn, "method 'onViewClicked'");
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_register_confirm_btn, "method 'onViewClicked'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final RegisterActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws rather than
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.edit_phone = null;
        target.edit_vcode = null;
        target.vcodeBtn = null;
        target.edit_password = null;
        target.mReadCheckBox = null;

        // Listeners are cleared before the references are dropped, so after unbind the buttons no
        // longer call into the activity.
        vcodeBtnView.setOnClickListener(null);
        vcodeBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
