/*
 * Click handler for the contacts fragment: each click starts LookupOldActivity with the fragment's
 * context, read at click time, and the flag false.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.ContactsFragment;
import com.midaza.badu.ui.modules.menu.old.LookupOldActivity;

/**
 * 联系人页面点击监听器 - 点击时打开 LookupOldActivity
 */
public final class ContactsSearchClickListener implements View.OnClickListener {
    public final ContactsFragment fragment;

    public ContactsSearchClickListener(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LookupOldActivity.start(fragment.getContext(), false);
    }
}
