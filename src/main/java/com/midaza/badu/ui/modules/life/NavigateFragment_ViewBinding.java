/*
 * Connects NavigateFragment to its inflated layout. The constructor looks up the title bar and
 * three entry views under the given root, stores the title bar in the fragment, and makes each
 * entry forward its clicks to the fragment's onClick. unbind reverses this once: it clears the
 * fragment's field and every listener, so the views no longer reach the fragment.
 */
package com.midaza.badu.ui.modules.life;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class NavigateFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, so a second unbind finds it null and throws.
     */
    private NavigateFragment target;

    /**
     * These entry views are kept only so unbind can remove their listeners.
     */
    private View searchView;

    private View newsView;

    private View tourView;

    @UiThread
    public NavigateFragment_ViewBinding(final NavigateFragment target, View source) {
        this.target = target;

        View view;
        // If the view is missing or has another type, this throws with the field name in the
        // message instead of leaving a null field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.navigate_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.navigate_tv_search, "method 'onClick'");
        searchView = view;
        // The debouncing listener drops taps that arrive before the main thread re-enables clicks,
        // so a quick double tap opens only one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_news, "method 'onClick'");
        newsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_tour, "method 'onClick'");
        tourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;

        // Each listener is cleared so that a late tap cannot call into a fragment whose fields are
        // now null.
        searchView.setOnClickListener(null);
        searchView = null;
        newsView.setOnClickListener(null);
        newsView = null;
        tourView.setOnClickListener(null);
        tourView = null;
    }
}
