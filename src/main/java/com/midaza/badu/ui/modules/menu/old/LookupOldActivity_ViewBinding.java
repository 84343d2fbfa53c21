/*
 * Binds seven views of LookupOldActivity and attaches debouncing click listeners to four views,
 * each forwarding to onViewClicked. It keeps those four views in its own fields so unbind can
 * remove the listeners later. The scan row gets only a listener and no field on the activity.
 * Unbinding sets the activity's fields to null, then detaches the listeners. A second unbind
 * throws.
 */
package com.midaza.badu.ui.modules.menu.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

@SuppressWarnings("ALL")
public class LookupOldActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private LookupOldActivity target;

  /**
   * Kept only so unbind can reach these views and remove their click listeners.
   */
  private View etAddMoreView;
  private View phoneBookRootView;
  private View qrCodeRootView;
  private View scanRootView;

  @UiThread
  public LookupOldActivity_ViewBinding(LookupOldActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookupOldActivity_ViewBinding(final LookupOldActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_look_up_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.radioGroupAddMore = Utils.findRequiredViewAsType(source, R.id.radioGroup_add_more, "field 'radioGroupAddMore'", RadioGroup.class);
    // The lookup and the cast are separate steps so the raw view is kept for the listener. The
    // text names both the field and the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.et_add_more, "field 'etAddMore' and method 'onViewClicked'");
    target.etAddMore = Utils.castView(view, R.id.et_add_more, "field 'etAddMore'", TextView.class);
    etAddMoreView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target. That capture is why unbind has to detach it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_look_up_phone_book_root, "field 'root_book' and method 'onViewClicked'");
    target.root_book = Utils.castView(view, R.id.act_look_up_phone_book_root, "field 'root_book'", LinearLayout.class);
    phoneBookRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_look_up_my_qr_code_root, "field 'root_qrcode' and method 'onViewClicked'");
    target.root_qrcode = Utils.castView(view, R.id.act_look_up_my_qr_code_root, "field 'root_qrcode'", LinearLayout.class);
    qrCodeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_scan = Utils.findRequiredViewAsType(source, R.id.act_look_up_scan_img, "field 'img_scan'", ImageView.class);
    target.txt_scan = Utils.findRequiredViewAsType(source, R.id.act_look_up_scan_txt, "field 'txt_scan'", TextView.class);
    // This view is only bound to the click method, so it is cast to no type and stored only in
    // scanRootView.
    view = Utils.findRequiredView(source, R.id.act_look_up_scan_root, "method 'onViewClicked'");
    scanRootView = view;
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
    LookupOldActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are set back to null first. Detaching the listeners then removes the views'
    // last references to the activity held through those listeners.
    target.mTitleBarLayout = null;
    target.radioGroupAddMore = null;
    target.etAddMore = null;
    target.root_book = null;
    target.root_qrcode = null;
    target.img_scan = null;
    target.txt_scan = null;

    // Each stored view loses its listener and is then set to null in this binding.
    etAddMoreView.setOnClickListener(null);
    etAddMoreView = null;
    phoneBookRootView.setOnClickListener(null);
    phoneBookRootView = null;
    qrCodeRootView.setOnClickListener(null);
    qrCodeRootView = null;
    scanRootView.setOnClickListener(null);
    scanRootView = null;
  }
}
