/*
 * Wires FriendSendApplyActivity's fields to its views: the title bar, text field, counter and
 * submit button. Clicks on the button are forwarded to onViewClicked. unbind clears the fields and
 * the button's listener, once only.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class FriendSendApplyActivity_ViewBinding implements Unbinder {
    private FriendSendApplyActivity target;

    /**
     * Kept only so unbind can detach the button's listener.
     */
    private View applyButtonView;

    @UiThread
    public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public FriendSendApplyActivity_ViewBinding(final FriendSendApplyActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_send_apply_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for any error message.
        view = Utils.findRequiredView(source, R.id.apply_btn_button, "field 'applyBtnButton' and method 'onViewClicked'");
        // castView checks the type and throws if the view is not a TextView.
        target.applyBtnButton = Utils.castView(view, R.id.apply_btn_button, "field 'applyBtnButton'", TextView.class);
        applyButtonView = view;
        // Taps that come before the main thread re-enables clicks are dropped, so a double tap
        // cannot send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendSendApplyActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.applyBtnButton = null;
        target.etAdvise = null;
        target.tvNumber = null;

        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
    }
}
