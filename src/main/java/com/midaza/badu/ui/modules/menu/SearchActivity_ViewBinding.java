/*
 * Connects a SearchActivity's fields to the views in its layout and sends clicks on the search
 * text and the delete icon to onViewClicked, which switches on the view id. The title bar, search
 * box, refresh layout and list are only assigned, while the two clickable views are also kept so
 * unbind can remove their listeners. unbind clears every field it set and throws if called a
 * second time.
 */
package com.midaza.badu.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    private View viewSearch;
    private View viewDelete;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.lookup_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        // Each lookup throws if the id is not in the layout, naming the field so the failing
        // binding is clear.
        View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        viewSearch = view;
        // Debounced: a click landing right after another handled click is ignored, so a double tap
        // starts a single search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onViewClicked'");
        target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.et_add_more_friend, "field 'edit_search'", EditText.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.mTvSearch = null;
        target.mIvDelete = null;
        target.edit_search = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // Listeners are detached before the view references are dropped, so the views stop holding
        // handlers that refer to the activity.
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
    }
}
