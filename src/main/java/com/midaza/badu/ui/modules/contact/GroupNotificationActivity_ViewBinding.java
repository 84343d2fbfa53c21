/*
 * Binds the group notification activity's five views by id into its fields, and sets them back to
 * null on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type. The
 * single-argument constructor looks them up in the window's decor view. Since the activity
 * reference is cleared first, a second unbind throws IllegalStateException.
 */
package com.midaza.badu.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class GroupNotificationActivity_ViewBinding implements Unbinder {
  private GroupNotificationActivity activity;

  /**
   * Used when no source view is supplied. It delegates with the decor view, so the layout must
   * already be set.
   */
  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_notice_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.edit_search = Utils.findRequiredViewAsType(source, R.id.act_group_notice_search_edit, "field 'edit_search'", EditText.class);
    activity.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.group_notice_list, "field 'mNewFriendLv'", ListView.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.group_notice_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNotificationActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitleBar = null;
    activity.edit_search = null;
    activity.mNewFriendLv = null;
    activity.mRefreshLayout = null;
    activity.mEmptyLayout = null;
  }
}
