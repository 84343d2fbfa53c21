/*
 * Connects a MineFragment to its layout. The constructor looks up each view by id, assigns the
 * fragment's view fields and attaches click listeners that all forward to onViewClick; unbind
 * reverses this. The View fields here keep the clickable views so that unbind can detach their
 * listeners later. The constructor runs first and unbind once after it; a second unbind throws.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.CustomTextView;
import com.midaza.badu.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MineFragment target;

    private View feedbackView;
    private View customerServiceView;
    private View qrCodeView;
    private View circleFriendsView;
    private View walletView;
    private View deviceInfoView;
    private View userInfoView;
    private View userHelpView;
    private View scanView;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.frag_my_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.img_portrait = Utils.findRequiredViewAsType(source, R.id.frag_my_user_portrait_img, "field 'img_portrait'", SimpleDraweeView.class);
        target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.frag_my_user_nickname_txt, "field 'txt_nickname'", TextView.class);
        target.txt_id = Utils.findRequiredViewAsType(source, R.id.frag_my_user_id_txt, "field 'txt_id'", TextView.class);
        target.txt_signature = Utils.findRequiredViewAsType(source, R.id.frag_my_user_signature_txt, "field 'txt_signature'", TextView.class);
        // The feedback row is both a bound field and a click target, so it is looked up once and
        // then cast. The same view is kept here so its listener can be removed later.
        feedbackView = Utils.findRequiredView(source, R.id.frag_my_feedback_root, "field 'root_feedback' and method 'onViewClick'");
        target.root_feedback = Utils.castView(feedbackView, R.id.frag_my_feedback_root, "field 'root_feedback'", CustomTextView.class);
        // DebouncingOnClickListener drops further clicks until the main thread has moved on, so a
        // fast double tap does not open a screen twice.
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.root_oneEmpty = Utils.findRequiredView(source, R.id.frag_my_empty_service_view_one, "field 'root_oneEmpty'");
        target.root_empty = Utils.findRequiredView(source, R.id.frag_my_empty_service_view, "field 'root_empty'");

        // The remaining clickable rows have no field in the fragment; they are looked up only to
        // route their clicks to onViewClick.
        qrCodeView = Utils.findRequiredView(source, R.id.frag_my_qr_code, "method 'onViewClick'");
        qrCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        userInfoView = Utils.findRequiredView(source, R.id.frag_my_user_info_root, "method 'onViewClick'");
        userInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        walletView = Utils.findRequiredView(source, R.id.frag_my_wallet_root, "method 'onViewClick'");
        walletView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        circleFriendsView = Utils.findRequiredView(source, R.id.frag_my_circle_friends_root, "method 'onViewClick'");
        circleFriendsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        scanView = Utils.findRequiredView(source, R.id.frag_my_scan_root, "method 'onViewClick'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        customerServiceView = Utils.findRequiredView(source, R.id.frag_my_customer_service_root, "method 'onViewClick'");
        customerServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        deviceInfoView = Utils.findRequiredView(source, R.id.frag_my_device_info_root, "method 'onViewClick'");
        deviceInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        userHelpView = Utils.findRequiredView(source, R.id.frag_my_user_help_root, "method 'onViewClick'");
        userHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Clearing target first makes any later unbind fail with IllegalStateException instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the views of the released layout.
        target.mTitleBarLayout = null;
        target.img_portrait = null;
        target.txt_nickname = null;
        target.txt_id = null;
        target.txt_signature = null;
        target.root_feedback = null;
        target.root_oneEmpty = null;
        target.root_empty = null;

        // Removing each listener breaks the link from the view back to the fragment through the
        // anonymous listener.
        feedbackView.setOnClickListener(null);
        feedbackView = null;

        qrCodeView.setOnClickListener(null);
        qrCodeView = null;

        userInfoView.setOnClickListener(null);
        userInfoView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        circleFriendsView.setOnClickListener(null);
        circleFriendsView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
        deviceInfoView.setOnClickListener(null);
        deviceInfoView = null;
        userHelpView.setOnClickListener(null);
        userHelpView = null;
    }
}
