/*
 * Connects the login-verify screen's views and clicks to a LoginVerifyActivity. The constructor
 * looks up each required view in the source tree, fills the activity's public fields, and routes
 * the code button to onViewClick and the commit button to onCommit. unbind reverses all of this
 * and may run only once.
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

public class LoginVerifyActivity_ViewBinding implements Unbinder {
    private LoginVerifyActivity target;

    private View vcodeBtnView;
    private View commitBtnView;

    @UiThread
    public LoginVerifyActivity_ViewBinding(final LoginVerifyActivity target) {
        // The one-argument form searches the whole window, so it must run after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginVerifyActivity_ViewBinding(final LoginVerifyActivity target, final View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_login_verify_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_login_verify_phone_edit, "field 'edit_phone'", LineEditorView.class);
        // The code button is both a field and a click target. It is fetched as a plain View first,
        // then cast for the field, and the View is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.act_login_verify_code_get_btn, "field 'vcodeBtn' and method 'onViewClick'");
        target.vcodeBtn = Utils.castView(view, R.id.act_login_verify_code_get_btn, "field 'vcodeBtn'", TextView.class);
        vcodeBtnView = view;
        // Debouncing listeners drop a repeat click that arrives before the previous one has been
        // handled, so a quick double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onViewClick(v);
            }
        });
        target.edit_vcode = Utils.findRequiredViewAsType(source, R.id.act_login_verify_code_edit, "field 'edit_vcode'", LineEditorView.class);

        target.mReadCheckBox = Utils.findRequiredViewAsType(source, R.id.act_login_verify_read_check_box, "field 'mReadCheckBox'", ReadCheckBox.class);
        // The commit button has no field on the activity. It is held here only so unbind can clear
        // its listener.
        view = Utils.findRequiredView(source, R.id.act_login_verify_commit_btn, "method 'onCommit'");
        commitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onCommit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final LoginVerifyActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws instead of
        // quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.edit_phone = null;
        target.vcodeBtn = null;
        target.edit_vcode = null;
        target.mReadCheckBox = null;

        vcodeBtnView.setOnClickListener(null);
        vcodeBtnView = null;
        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
    }
}
