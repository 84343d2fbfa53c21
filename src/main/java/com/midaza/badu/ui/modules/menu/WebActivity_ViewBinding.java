/*
 * Binds the web view container of WebActivity by resource id and sets it back to null on unbind. A
 * second unbind throws.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.badu.R;

@SuppressWarnings("ALL")
public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Searches for the container from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View view) {
        this.target = target;
        // Fails if the ll_webView view is missing or is not a LinearLayout.
        target.ll_webView = Utils.findRequiredViewAsType(view, R.id.ll_webView, "field 'll_webView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_webView = null;
    }
}
