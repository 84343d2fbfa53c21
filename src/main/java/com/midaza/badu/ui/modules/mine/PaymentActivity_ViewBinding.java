/*
 * Binds the wallet page's three display views to the activity's fields and routes six click
 * targets to the activity's single onClick. Each click view is also kept in a field of its own so
 * unbind can remove its listener. The constructor fills everything unbind clears, and unbind
 * throws if it runs a second time.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity activity;

  /**
   * Click targets are held here only so unbind can clear their listeners; the display views are
   * stored on the activity instead.
   */
  private View viewWallet;

  private View viewBinkCard;

  private View viewRecharge;

  private View viewWithdrawl;

  private View viewPacketRecords;

  private View viewMeituan;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.payment_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mTvWalletBalance = Utils.findRequiredViewAsType(source, R.id.payment_tv_wallet_balance, "field 'mTvWalletBalance'", TextView.class);
    activity.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.payment_tv_card_count, "field 'mTvCardCount'", TextView.class);
    // The quoted text names the bound method in the error raised when the id is missing.
    viewWallet = Utils.findRequiredView(source, R.id.payment_tv_wallet, "method 'onClick'");
    // ButterKnife's debounced listener drops a click that arrives while a previous one is still
    // pending, which keeps a double tap from opening the same screen twice. All six listeners
    // forward to the one onClick, which tells them apart by view id.
    viewWallet.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    viewBinkCard = Utils.findRequiredView(source, R.id.payment_tv_bink_card, "method 'onClick'");
    viewBinkCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    viewRecharge = Utils.findRequiredView(source, R.id.payment_tv_recharge, "method 'onClick'");
    viewRecharge.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    viewWithdrawl = Utils.findRequiredView(source, R.id.payment_tv_withdrawl, "method 'onClick'");
    viewWithdrawl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    viewPacketRecords = Utils.findRequiredView(source, R.id.payment_tv_packet_records, "method 'onClick'");
    viewPacketRecords.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    viewMeituan = Utils.findRequiredView(source, R.id.payment_tv_meituan, "method 'onClick'");
    viewMeituan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity activity = this.activity;
    // Guards against a second call, since the fields below would already be null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitleBar = null;
    activity.mTvWalletBalance = null;
    activity.mTvCardCount = null;

    // Removing each listener releases the anonymous listener's hold on the activity before the
    // view reference is cleared.
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewBinkCard.setOnClickListener(null);
    viewBinkCard = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdrawl.setOnClickListener(null);
    viewWithdrawl = null;
    viewPacketRecords.setOnClickListener(null);
    viewPacketRecords = null;
    viewMeituan.setOnClickListener(null);
    viewMeituan = null;
  }
}
