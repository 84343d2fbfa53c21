/*
 * Butterknife binding that attaches one debounced listener to each of the two entry views. Both
 * listeners forward to ShareQrCodeActivity.onClick, which tells them apart by view ID; unbind
 * detaches both and may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.badu.R;

public class ShareQrCodeActivity_ViewBinding implements Unbinder {
  private ShareQrCodeActivity target;

  /**
   * Both view references are kept only so that unbind can clear their listeners.
   */
  private View downloadAppView;

  private View addFriendView;

  @UiThread
  public ShareQrCodeActivity_ViewBinding(ShareQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareQrCodeActivity_ViewBinding(final ShareQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks either ID.
    view = Utils.findRequiredView(source, R.id.ll_download_app, "method 'onClick'");
    downloadAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onClick'");
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareQrCodeActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    downloadAppView.setOnClickListener(null);
    downloadAppView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
