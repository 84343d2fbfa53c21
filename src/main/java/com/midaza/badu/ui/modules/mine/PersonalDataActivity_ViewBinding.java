/*
 * Binds the profile screen's views into PersonalDataActivity's fields and sends clicks on the
 * nickname, signature, verification and avatar rows to onViewClicked, each through a debouncing
 * listener. The constructor fails if any listed view is missing or has the wrong type. unbind
 * clears the fields and detaches all four listeners, and it may run only once.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  /**
   * These four views are kept only so unbind can remove their listeners. Three of them are also
   * stored in activity fields that unbind nulls first.
   */
  private View nicknameView;

  private View signView;

  private View authView;

  private View avatarView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window's decor view as the lookup root, so the activity layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_personal_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.act_personal_avatar_img, "field 'img_avatar'", ImageView.class);
    // The nickname row is looked up untyped, because the same view is needed as a field and as the
    // click source. castView then checks its type.
    view = Utils.findRequiredView(source, R.id.act_personal_nickname_view, "field 'root_nick' and method 'onViewClicked'");
    target.root_nick = Utils.castView(view, R.id.act_personal_nickname_view, "field 'root_nick'", LineControllerView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.root_ID = Utils.findRequiredViewAsType(source, R.id.act_personal_id_view, "field 'root_ID'", LineControllerView.class);
    target.root_phone = Utils.findRequiredViewAsType(source, R.id.act_personal_phone_view, "field 'root_phone'", LineControllerView.class);
    view = Utils.findRequiredView(source, R.id.act_personal_sign_txt, "field 'txt_sign' and method 'onViewClicked'");
    target.txt_sign = Utils.castView(view, R.id.act_personal_sign_txt, "field 'txt_sign'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_personal_auth_root, "field 'root_status' and method 'onViewClicked'");
    target.root_status = Utils.castView(view, R.id.act_personal_auth_root, "field 'root_status'", LineControllerView.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar root is a different view from img_avatar. It has no activity field and only gets
    // a click listener.
    view = Utils.findRequiredView(source, R.id.act_personal_avatar_root, "method 'onViewClicked'");
    avatarView = view;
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
    PersonalDataActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.img_avatar = null;
    target.root_nick = null;
    target.root_ID = null;
    target.root_phone = null;
    target.txt_sign = null;
    target.root_status = null;

    // Listeners are removed from the saved view references, because the activity fields were
    // already nulled above.
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    signView.setOnClickListener(null);
    signView = null;
    authView.setOnClickListener(null);
    authView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
