/*
 * Binds CompleteProfileActivity's views and click handlers for ButterKnife. The constructor looks
 * up each view by id in the given root and assigns the title bar, avatar image and nickname editor
 * to the activity's public fields. It routes clicks on the avatar row and the submit text to
 * onViewClick, which tells them apart by id. unbind reverses all of this and may run only once.
 */
package com.midaza.badu.ui.modules.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.midaza.badu.R;

public class CompleteProfileActivity_ViewBinding implements Unbinder {

    private CompleteProfileActivity target;

    private View avatarRootView;

    private View submitView;

    @UiThread
    public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompleteProfileActivity_ViewBinding(final CompleteProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field or method, if the id is missing or the view
        // has another type, so a layout mismatch fails at bind time.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_complete_profile_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.act_complete_profile_avatar_img, "field 'img_avatar'", ImageView.class);
        target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.act_complete_profile_nickname_view, "field 'edit_nickname'", LineEditorView.class);

        view = Utils.findRequiredView(source, R.id.act_complete_profile_avatar_root, "method 'onViewClick'");
        avatarRootView = view;
        // The debouncing listener ignores a further click that arrives before its reset runs on
        // the main thread, so a double tap does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.act_complete_profile_submit_txt, "method 'onViewClick'");
        submitView = view;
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
        CompleteProfileActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarLayout = null;
        target.img_avatar = null;
        target.edit_nickname = null;

        // Clearing the listeners and fields lets the activity be released even if the views
        // outlive it.
        avatarRootView.setOnClickListener(null);
        avatarRootView = null;

        submitView.setOnClickListener(null);
        submitView = null;

    }
}
