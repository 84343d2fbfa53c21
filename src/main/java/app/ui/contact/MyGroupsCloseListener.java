/*
 * Click handler that finishes the MyGroupsActivity passed to its constructor, closing that screen
 * on each click of the attached view.
 */
package app.ui.contact;

import android.view.View;

import com.midaza.badu.ui.modules.contact.MyGroupsActivity;

/**
 * 我的群组关闭监听器 - 点击时关闭我的群组界面
 */
public final class MyGroupsCloseListener implements View.OnClickListener {
    public final MyGroupsActivity activity;

    public MyGroupsCloseListener(final MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
