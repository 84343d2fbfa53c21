/*
 * Binds the nickname and signature editor's title bar, text field and edit area into
 * PersonalNickSignActivity's fields. It attaches no listeners, because the activity sets its own
 * in initView. unbind nulls the three fields and may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class PersonalNickSignActivity_ViewBinding implements Unbinder {
  private PersonalNickSignActivity target;

  @UiThread
  public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target) {
    // Uses the window's decor view as the root, so the activity layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.nick_sign_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.etNickSign = Utils.findRequiredViewAsType(source, R.id.et_nick_sign, "field 'etNickSign'", EditText.class);
    target.root_edit = Utils.findRequiredViewAsType(source, R.id.act_nick_edit_root, "field 'root_edit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNickSignActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.etNickSign = null;
    target.root_edit = null;
  }
}
