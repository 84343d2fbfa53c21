/*
 * Assigns the five views of a login device row to DeviceHolder's fields by id, and clears them
 * again in unbind. Each lookup is required, so a row layout that lacks any of these ids fails at
 * construction instead of leaving a field null.
 */
package com.midaza.badu.ui.modules.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.badu.R;

public class DeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceHolder target;

  @UiThread
  public DeviceAdapter$DeviceHolder_ViewBinding(DeviceAdapter.DeviceHolder target, View source) {
    this.target = target;

    target.txt_version = Utils.findRequiredViewAsType(source, R.id.item_login_version, "field 'txt_version'", TextView.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.item_login_phone_type, "field 'txt_type'", TextView.class);
    target.txt_site = Utils.findRequiredViewAsType(source, R.id.item_login_site, "field 'txt_site'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.item_login_time, "field 'txt_time'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.item_login_device_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DeviceHolder target = this.target;
    // A second unbind throws, because the target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_version = null;
    target.txt_type = null;
    target.txt_site = null;
    target.txt_time = null;
    target.divider = null;
  }
}
