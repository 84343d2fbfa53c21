/*
 * Fills ContactPersonActivity's title bar and list fields from its view tree, and clears them
 * again on unbind.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class ContactPersonActivity_ViewBinding implements Unbinder {

    private ContactPersonActivity target;

    @UiThread
    public ContactPersonActivity_ViewBinding(ContactPersonActivity activity) {
        // The window's decor view is the search root, so both ids must be somewhere in the
        // activity's content.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ContactPersonActivity_ViewBinding(ContactPersonActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, throws here with the field name, so the activity
        // never runs with these fields null.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_contact_person_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.act_contact_person_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactPersonActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.mListView = null;
    }
}
