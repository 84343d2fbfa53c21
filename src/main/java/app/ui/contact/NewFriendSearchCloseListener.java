/*
 * Click handler that finishes the NewFriendSearchActivity given to its constructor, closing that
 * screen whenever the attached view is clicked.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.NewFriendSearchActivity;

/**
 * 新朋友搜索关闭监听器 - 点击时关闭新朋友搜索界面
 */
public final class NewFriendSearchCloseListener implements View.OnClickListener {
    public final NewFriendSearchActivity activity;

    public NewFriendSearchCloseListener(final NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
