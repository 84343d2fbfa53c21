/*
 * Binds the search activity's seven views by id into its fields, and sets them all back to null on
 * unbind. findRequiredViewAsType throws if any view is missing or has the wrong type, so the
 * layout must contain all seven ids. Because the activity reference is cleared first, unbind works
 * once; a second call throws IllegalStateException.
 */
package com.midaza.badu.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class GroupNoticeSearchActivity_ViewBinding implements Unbinder {
  private GroupNoticeSearchActivity activity;

  /**
   * With no source view given, the lookups run against the window's decor view, which includes the
   * content set by the activity's layout.
   */
  @UiThread
  public GroupNoticeSearchActivity_ViewBinding(GroupNoticeSearchActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeSearchActivity_ViewBinding(GroupNoticeSearchActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'mNewFriendLv'", ListView.class);
    activity.root_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_root, "field 'root_search'", LinearLayout.class);
    activity.edit_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_edit, "field 'edit_search'", EditText.class);
    activity.line_all = Utils.findRequiredViewAsType(source, R.id.act_new_friend_all_line, "field 'line_all'", TextView.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * The binding's own reference is dropped before the fields are cleared. This is what makes a
   * repeated unbind detectable.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeSearchActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitleBar = null;
    activity.mNewFriendLv = null;
    activity.root_search = null;
    activity.edit_search = null;
    activity.line_all = null;
    activity.mEmptyLayout = null;
    activity.mRefreshLayout = null;
  }
}
