/*
 * Click handler that finishes the NewFriendActivity passed to its constructor, closing that screen
 * on each click of the attached view.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.NewFriendActivity;

/**
 * 新朋友关闭监听器 - 点击时关闭新朋友界面
 */
public final class NewFriendCloseListener implements View.OnClickListener {
    public final NewFriendActivity activity;

    public NewFriendCloseListener(final NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
