/*
 * Lets the user filter the friend list by keyword and tick friends, keeping the ticks in a map
 * from friend id to friend. The map arrives through the intent and is changed by row clicks. It
 * goes back whole as the result when the right title button is tapped, while the left button
 * finishes without a result. The shown list and the adapter rows are rebuilt together on every
 * keyword change, so a row position always indexes shown.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 建群时按关键字查找好友并勾选，完成后把勾选的好友（"select_list"）交回
 */
public class ChatCreateSearchActivity extends BaseActivity {
    public static final int REQUEST_CODE = 519;
    private static final String EXTRA_SELECTED = "select_list";

    private final List<ContactItemBean> shown = new ArrayList<>();
    private HashMap<String, ContactItemBean> selected;
    private ListView list;
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity, Map<String, ContactItemBean> selected) {
        Intent intent = new Intent(activity, ChatCreateSearchActivity.class);
        // The map is copied into a HashMap, which the cast in initData relies on, and the caller's
        // map is left untouched.
        intent.putExtra(EXTRA_SELECTED, new HashMap<>(selected));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_create_search;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // This must be set before initView runs, because filter reads selected on its first call.
        selected = (HashMap<String, ContactItemBean>) getIntent().getSerializableExtra(EXTRA_SELECTED);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_chat_create_search_title_bar);
        titleBar.setTitle(R.string.search);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnRightClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, (Serializable) selected));
            finish();
        });
        list = findViewById(R.id.act_chat_create_search_list);
        // In multiple-choice mode the ListView flips a row's checked state before the item click
        // listener runs, so isItemChecked below already gives the new state.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ContactItemBean friend = shown.get(position);
            if (list.isItemChecked(position)) {
                selected.put(friend.getId(), friend);
            } else {
                selected.remove(friend.getId());
            }
        });
        EditText keyword = findViewById(R.id.act_chat_create_search_edit);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // An empty keyword matches every friend, so the screen opens with the full list.
        filter("");
    }

    private void filter(String keyword) {
        shown.clear();
        adapter.clear();
        for (ContactItemBean friend : FriendAPI.getFriends()) {
            // The match is a case-sensitive substring test on the alias or name: the keyword "ab"
            // matches "cabd" but not "CABD".
            if (friend.getAliasOrName().contains(keyword)) {
                shown.add(friend);
                adapter.add(friend.getAliasOrName());
                // Restoring check marks from selected keeps ticks across keyword changes,
                // including friends that were filtered out in between.
                list.setItemChecked(shown.size() - 1, selected.containsKey(friend.getId()));
            }
        }
    }
}
