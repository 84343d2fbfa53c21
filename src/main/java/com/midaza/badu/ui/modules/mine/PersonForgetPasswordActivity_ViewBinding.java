/*
 * Binds the password-reset screen's views into the activity's fields and sends clicks on the
 * verification-code trigger and the commit button to the activity's onViewClick, each through a
 * debouncing listener. The constructor looks up every view at once and fails if one is missing or
 * has the wrong type. unbind reverses the work by clearing the fields and detaching both
 * listeners, and it may run only once per binding.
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
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.midaza.badu.R;

public class PersonForgetPasswordActivity_ViewBinding implements Unbinder {
  private PersonForgetPasswordActivity target;

  /**
   * Holds the same view object as txt_vCode so that unbind can detach its listener after the
   * activity field is nulled.
   */
  private View vCodeView;

  private View commitView;

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(PersonForgetPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(final PersonForgetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_top_title, "field 'txt_title'", TextView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_top_tip, "field 'txt_tip'", TextView.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_phone_edit, "field 'edit_phone'", LineEditorView.class);
    target.edit_vCode = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_verify_code_edit, "field 'edit_vCode'", LineEditorView.class);
    // Uses findRequiredView and then castView instead of one typed lookup, because the untyped
    // view is also needed for the click listener.
    view = Utils.findRequiredView(source, R.id.act_forget_pwd_verify_code_get_txt, "field 'txt_vCode' and method 'onViewClick'");
    target.txt_vCode = Utils.castView(view, R.id.act_forget_pwd_verify_code_get_txt, "field 'txt_vCode'", TextView.class);
    vCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.act_forget_pwd_password_edit, "field 'edit_password'", LineEditorView.class);
    // The commit button has no field in the activity and is only wired for clicks, so commitView
    // is its sole reference here.
    view = Utils.findRequiredView(source, R.id.act_forget_pwd_commit_txt, "method 'onViewClick'");
    commitView = view;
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
    PersonForgetPasswordActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.txt_title = null;
    target.txt_tip = null;
    target.edit_phone = null;
    target.edit_vCode = null;
    target.txt_vCode = null;
    target.edit_password = null;

    vCodeView.setOnClickListener(null);
    vCodeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
