/*
 * Connects MySettingActivity's annotated fields and click handler to views found under a source
 * view. The constructor looks up each view by id, assigns the eight field bindings, and attaches a
 * debouncing click listener to each of the eight clickable views; every listener forwards to
 * target.onViewClick. The clickable views are also kept in private fields so unbind can detach
 * their listeners. unbind may run only once, and it clears both the activity's fields and those
 * references.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class MySettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private MySettingActivity target;

    /**
     * References to the clickable views, held only so unbind can remove their listeners.
     */
    private View view2131296454;
    private View view2131296455;
    private View view2131296450;
    private View view2131296456;
    private View view2131296452;
    private View view2131296457;
    private View view2131296460;
    private View view2131296458;

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target) {
        // Binds against the activity window's decor view, so the views must already be in the
        // content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySettingActivity_ViewBinding(final MySettingActivity target, final View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_setting_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.act_setting_disturb_switch, "field 'mSwitchCompat'", SwitchCompat.class);

        // One lookup serves both the field and the click binding; the description names both so
        // that a missing view is reported against each.
        View view = Utils.findRequiredView(source, R.id.act_setting_clear_chat_history_txt, "field 'btn_recording' and method 'onViewClick'");
        target.btn_recording = Utils.castView(view, R.id.act_setting_clear_chat_history_txt, "field 'btn_recording'", TextView.class);
        view2131296455 = view;
        // The debouncing listener filters rapid repeat clicks before handing the view to
        // onViewClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_setting_login_password_modify, "field 'btn_modify' and method 'onViewClick'");
        target.btn_modify = Utils.castView(view, R.id.act_setting_login_password_modify, "field 'btn_modify'", TextView.class);
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_setting_login_password_forget, "field 'btn_forget' and method 'onViewClick'");
        target.btn_forget = Utils.castView(view, R.id.act_setting_login_password_forget, "field 'btn_forget'", TextView.class);
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // The cache-size label is only displayed, so it gets a field but no listener.
        target.txt_size = Utils.findRequiredViewAsType(source, R.id.act_setting_clear_cache_size_txt, "field 'txt_size'", TextView.class);

        view = Utils.findRequiredView(source, R.id.act_setting_logout_root, "field 'root_logout' and method 'onViewClick'");
        target.root_logout = Utils.castView(view, R.id.act_setting_logout_root, "field 'root_logout'", LineControllerView.class);
        view2131296457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_setting_privacy_root, "field 'root_privacy' and method 'onViewClick'");
        target.root_privacy = Utils.castView(view, R.id.act_setting_privacy_root, "field 'root_privacy'", LineControllerView.class);
        view2131296460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // These three rows have no field in the activity and are bound only for clicks.
        view = Utils.findRequiredView(source, R.id.act_setting_clear_cache_root, "method 'onViewClick'");
        view2131296450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_setting_user_agreement_root, "method 'onViewClick'");
        view2131296458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_setting_sign_out_btn, "method 'onViewClick'");
        view2131296456 = view;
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
        MySettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it holds no views after unbinding.
        target.mTitleBarLayout = null;
        target.mSwitchCompat = null;

        target.btn_recording = null;
        target.btn_modify = null;
        target.btn_forget = null;
        target.txt_size = null;
        target.root_logout = null;
        target.root_privacy = null;

        // Removing each listener breaks the reference from the view back to target through the
        // anonymous listener; the stored view is then dropped.
        view2131296455.setOnClickListener(null);
        view2131296455 = null;

        view2131296454.setOnClickListener(null);
        view2131296454 = null;

        view2131296452.setOnClickListener(null);
        view2131296452 = null;

        view2131296457.setOnClickListener(null);
        view2131296457 = null;

        view2131296460.setOnClickListener(null);
        view2131296460 = null;

        view2131296450.setOnClickListener(null);
        view2131296450 = null;

        view2131296458.setOnClickListener(null);
        view2131296458 = null;

        view2131296456.setOnClickListener(null);
        view2131296456 = null;

    }
}
