/*
 * Binds the contact_layout view from the source view into the fragment's mContactLayout field, and
 * sets it back to null on unbind. findRequiredViewAsType throws if that view is missing or has
 * another type. A second unbind throws IllegalStateException.
 */
package com.midaza.badu.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.midaza.badu.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment fragment;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mContactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'mContactLayout'", ContactLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mContactLayout = null;
  }
}
