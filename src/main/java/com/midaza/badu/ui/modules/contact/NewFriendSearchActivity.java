/*
 * Reuses the friend-application list for a keyword search, taking the keyword from the launch
 * intent.
 */
package com.midaza.badu.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midaza.badu.R;

import app.ui.contact.NewFriendSearchCloseListener;

/**
 * 按关键字查找好友申请
 */
public class NewFriendSearchActivity extends NewFriendActivity {
    private static final String EXTRA_KEYWORD = "extra_data";

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, NewFriendSearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // super.initView already loads with keyword(), which is overridden below, so the results
        // arrive filtered. After that the search box and its line are hidden and the close handler
        // is replaced.
        super.initView();
        titleBar.setOnLeftClickListener(new NewFriendSearchCloseListener(this));
        findViewById(R.id.act_new_friend_search_root).setVisibility(View.GONE);
        findViewById(R.id.act_new_friend_all_line).setVisibility(View.GONE);
    }

    @Override
    protected String keyword() {
        // Null if the screen was started without the extra.
        return getIntent().getStringExtra(EXTRA_KEYWORD);
    }
}
