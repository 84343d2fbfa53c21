/*
 * Assigns the three service rows of OfficialServiceActivity from a source view and clears them on
 * unbind. No click listeners are attached here, because the activity installs them itself once the
 * server config arrives.
 */
package com.midaza.badu.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.badu.R;

public class OfficialServiceActivity_ViewBinding implements Unbinder {
    private OfficialServiceActivity target;

    @UiThread
    public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
        this.target = target;

        // Each lookup fails with a field-named error if the id is absent or the view is not a
        // LinearLayout.
        target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
        target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
        target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficialServiceActivity target = this.target;
        // Unbinding twice throws, because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlBuyingAgent = null;
        target.mLlPrepaidRecharge = null;
        target.mLlTransfer = null;

    }
}
