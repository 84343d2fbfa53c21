/*
 * Looks up the fragment's title bar and list views in the inflated layout, stores them on the
 * fragment, and clears them again in unbind. The constructor must run after the layout is
 * inflated, and each binding can be unbound only once.
 */
package com.midaza.badu.ui.modules.discovery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.badu.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * Binds the title bar and the post list from the fragment's layout.
 */
public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;

    @UiThread
    public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a layout mismatch fails at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.frag_discovery_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.frag_discovery_list, "field 'mList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFragment target = this.target;
        // A second unbind throws because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mList = null;
    }
}
