/*
 * Binds ModifyPayPassActivity to its views. The title bar and password field are assigned to the
 * activity's fields, and the submit button's debounced clicks are forwarded to onViewClicked.
 * unbind clears all of this once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;
import com.midaza.badu.ui.widget.PwdEditText;

public class ModifyPayPassActivity_ViewBinding implements Unbinder {
    private ModifyPayPassActivity target;
    private View payPasswordButton;

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target) {
        // The activity form binds against the window's decor view, which holds the whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target, View source) {
        this.target = target;
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
        payPasswordButton = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
        payPasswordButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPayPassActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.pwdEt = null;

        // Detaching the listener stops the button from keeping the activity reachable.
        payPasswordButton.setOnClickListener(null);
        payPasswordButton = null;
    }
}
