/*
 * Binds a LookupActivity's views to its fields and click handlers, and later undoes that binding.
 * The constructor finds each required view by id in the given root, assigns the search and
 * phone-book rows, the title bar and the search box to the activity, and sends clicks on four rows
 * (search, phone book, scan, my QR code) to the single onViewClicked, which tells them apart by
 * the view it receives. The clicked views are kept so unbind can detach their listeners; unbind
 * works once only.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class LookupActivity_ViewBinding implements Unbinder {
    private LookupActivity target;
    private View viewScanRoot;
    private View viewMyQrCodeRoot;
    private View viewPhoneBookRoot;
    private View viewSearchRoot;

    @UiThread
    public LookupActivity_ViewBinding(LookupActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookupActivity_ViewBinding(final LookupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the text names the field and method so that
        // error shows which binding needed the view.
        view = Utils.findRequiredView(source, R.id.act_look_up_search_root, "field 'root_search' and method 'onViewClicked'");
        target.root_search = Utils.castView(view, R.id.act_look_up_search_root, "field 'root_search'", LinearLayout.class);
        viewSearchRoot = view;
        // The debouncing listener ignores a click that arrives right after one it just handled, so
        // a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_look_up_phone_book_root, "field 'root_phone' and method 'onViewClicked'");
        target.root_phone = Utils.castView(view, R.id.act_look_up_phone_book_root, "field 'root_phone'", LinearLayout.class);
        viewPhoneBookRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_look_up_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_look_up_search_edit, "field 'edit_search'", EditText.class);
        // The scan and QR-code rows only need a click handler, not a field, so no cast is done.
        view = Utils.findRequiredView(source, R.id.act_look_up_scan_root, "method 'onViewClicked'");
        viewScanRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_look_up_my_qr_code_root, "method 'onViewClicked'");
        viewMyQrCodeRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookupActivity target = this.target;
        // Because target is cleared to null below, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_search = null;
        target.root_phone = null;
        target.mTitleBarLayout = null;
        target.edit_search = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // handlers that refer to the activity.
        this.viewSearchRoot.setOnClickListener(null);
        this.viewSearchRoot = null;
        this.viewPhoneBookRoot.setOnClickListener(null);
        this.viewPhoneBookRoot = null;
        this.viewScanRoot.setOnClickListener(null);
        this.viewScanRoot = null;
        this.viewMyQrCodeRoot.setOnClickListener(null);
        this.viewMyQrCodeRoot = null;
    }
}
