/*
 * Connects VerifiedIDCardActivity's annotated fields to views in its layout, wires the submit
 * button to onSubmitClick, and undoes all of it in unbind. Views are looked up by id under the
 * given root; the one-argument constructor uses the activity window's decor view as that root. The
 * submit button's view is kept in its own field so that unbind can still detach its listener after
 * the activity's fields have been cleared.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class VerifiedIDCardActivity_ViewBinding implements Unbinder {
  private VerifiedIDCardActivity target;

  private View submitView;

  @UiThread
  public VerifiedIDCardActivity_ViewBinding(VerifiedIDCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifiedIDCardActivity_ViewBinding(final VerifiedIDCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_verified_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.root_undone = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_root, "field 'root_undone'", LinearLayout.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_name_edit, "field 'edit_name'", EditText.class);
    target.edit_id = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_id_edit, "field 'edit_id'", EditText.class);
    // The submit view is fetched once and used both for the btn_submit field and as the click
    // target, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.act_verified_undone_submit_btn, "field 'btn_submit' and method 'onSubmitClick'");
    target.btn_submit = Utils.castView(view, R.id.act_verified_undone_submit_btn, "field 'btn_submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap does not call onSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    target.root_done = Utils.findRequiredViewAsType(source, R.id.act_verified_done_root, "field 'root_done'", LinearLayout.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.act_verified_done_name_txt, "field 'txt_name'", TextView.class);
    target.txt_id = Utils.findRequiredViewAsType(source, R.id.act_verified_done_id_txt, "field 'txt_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedIDCardActivity target = this.target;
    // unbind may run only once. The target is set to null before the fields are cleared, so a
    // second call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.root_undone = null;
    target.edit_name = null;
    target.edit_id = null;
    target.btn_submit = null;
    target.root_done = null;
    target.txt_name = null;
    target.txt_id = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
