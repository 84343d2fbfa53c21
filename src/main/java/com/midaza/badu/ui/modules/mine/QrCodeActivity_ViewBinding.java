/*
 * Butterknife binding for QrCodeActivity: the constructor looks up each annotated view by ID in
 * the source view, assigns it to the activity's public field, and wires the save button to
 * onViewClicked. unbind reverses this and may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  /**
   * Kept so that unbind can detach the click listener from the save button.
   */
  private View saveToAlbumView;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // When no root is given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the ID is missing or the
    // view has the wrong type, so the layout must contain all six views.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_qr_code_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", SimpleDraweeView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", ImageView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
    saveToAlbumView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.rlView = null;

    saveToAlbumView.setOnClickListener(null);
    saveToAlbumView = null;
  }
}
