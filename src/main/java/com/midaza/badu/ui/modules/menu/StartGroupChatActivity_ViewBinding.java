/*
 * Binds the title bar, contact list and search row of StartGroupChatActivity by resource id, and
 * sets them back to null on unbind.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.badu.R;

@SuppressWarnings("ALL")
public class StartGroupChatActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, which is how a second unbind is detected.
     */
    private StartGroupChatActivity target;

    @UiThread
    public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target) {
        // Uses the window's decor view as the root to search for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType fails if a view with this id is missing or has a different type.
        // The quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(view, R.id.group_create_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mContactListView = Utils.findRequiredViewAsType(view, R.id.group_create_chat_member_list, "field 'mContactListView'", ContactListView.class);
        target.root_search = Utils.findRequiredViewAsType(view, R.id.act_start_group_chat_search_root, "field 'root_search'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartGroupChatActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mContactListView = null;
        target.root_search = null;
    }
}
