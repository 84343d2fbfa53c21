/*
 * Attaches the password screen's views to its public fields and detaches them again. The
 * constructor looks up each id under a root view, by default the activity window's decor view, and
 * assigns the result to the matching field. unbind drops the activity reference and every field so
 * the views can be released, and it may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  private PasswordSettingActivity activity;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view is not of the stated class; the quoted
    // text names the field in that error.
    activity.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_password_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    activity.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_password_phone_edit, "field 'edit_phone'", EditText.class);
    activity.edit_vcode = Utils.findRequiredViewAsType(source, R.id.act_password_verify_code_edit, "field 'edit_vcode'", EditText.class);
    activity.btn_vcode = Utils.findRequiredViewAsType(source, R.id.act_password_verify_code_get_btn, "field 'btn_vcode'", TextView.class);
    activity.edit_forget = Utils.findRequiredViewAsType(source, R.id.act_password_forget_edit, "field 'edit_forget'", EditText.class);
    activity.root_forget = Utils.findRequiredViewAsType(source, R.id.act_password_forget_root, "field 'root_forget'", LinearLayout.class);
    activity.root_modify = Utils.findRequiredViewAsType(source, R.id.act_password_modify_root, "field 'root_modify'", LinearLayout.class);
    activity.edit_new = Utils.findRequiredViewAsType(source, R.id.act_password_new_edit, "field 'edit_new'", EditText.class);
    activity.edit_old = Utils.findRequiredViewAsType(source, R.id.act_password_old_edit, "field 'edit_old'", EditText.class);
    activity.btn_commit = Utils.findRequiredViewAsType(source, R.id.act_password_commit_btn, "field 'btn_commit'", TextView.class);
    activity.txt_error = Utils.findRequiredViewAsType(source, R.id.act_password_error_prompt, "field 'txt_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSettingActivity activity = this.activity;
    // A second unbind finds the reference already null and throws rather than silently doing
    // nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls the same eleven fields the constructor filled, so the activity must not touch these
    // views after unbind.
    activity.mTitleBarLayout = null;
    activity.edit_phone = null;
    activity.edit_vcode = null;
    activity.btn_vcode = null;
    activity.edit_forget = null;
    activity.root_forget = null;
    activity.root_modify = null;
    activity.edit_new = null;
    activity.edit_old = null;
    activity.btn_commit = null;
    activity.txt_error = null;
  }
}
