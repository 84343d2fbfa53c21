/*
 * Butterknife binding for UserHelpActivity: it looks up the title bar and the RecyclerView by ID
 * and assigns them to the activity's public fields. It also routes debounced clicks on the
 * feedback button to onViewClicked; unbind clears all of this and may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class UserHelpActivity_ViewBinding implements Unbinder {
  private UserHelpActivity target;

  private View feedbackButtonView;

  @UiThread
  public UserHelpActivity_ViewBinding(UserHelpActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHelpActivity_ViewBinding(final UserHelpActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its ID is missing or the view has another type.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.feedback_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.rlRecycle = Utils.findRequiredViewAsType(source, R.id.rl_recycle, "field 'rlRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
    feedbackButtonView = view;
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
    UserHelpActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.rlRecycle = null;

    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
  }
}
