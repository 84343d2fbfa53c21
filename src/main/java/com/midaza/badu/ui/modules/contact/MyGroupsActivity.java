/*
 * Lists the groups the user belongs to and opens the group chat for a tapped entry. initData
 * requests groups through SearchDataSource with an empty keyword. Its callback fills two parallel
 * structures, the groups list and the adapter of names, with one entry each per item. initView
 * creates that adapter and maps a tapped position back into groups to build the ChatInfo.
 */
package com.midaza.badu.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.ui.contact.MyGroupsCloseListener;

/**
 * 我的群聊：点一个群进入群聊
 */
public class MyGroupsActivity extends BaseActivity {
    private final List<LocalGroupInfo> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyGroupsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_groups;
    }

    @Override
    public void initData() {
        // The callback writes to adapter, which initView assigns, so results must arrive after
        // initView has run.
        new SearchDataSource(5, SearchDataSource.TYPE_GROUP).setKeyword("").subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                // Items are appended and never cleared; each item is added to groups and to
                // adapter in the same step, which keeps the row positions aligned with groups.
                for (Object item : data.data) {
                    // The source is created for groups, and each item is cast straight to
                    // LocalGroupInfo.
                    LocalGroupInfo group = (LocalGroupInfo) item;
                    groups.add(group);
                    adapter.add(group.name);
                }
            }

            @Override
            public void onLoadFailed(int errCode, @Nullable String errMsg, @Nullable Exception exception) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_my_groups_title_bar);
        titleBar.setTitle(R.string.my_groups);
        titleBar.setOnLeftClickListener(new MyGroupsCloseListener(this));
        ListView list = findViewById(R.id.act_my_groups_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocalGroupInfo group = groups.get(position);
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(ChatInfo.TYPE_GROUP);
            // The chat is identified by the group's txCode; the name only supplies the chat title.
            chatInfo.setId(group.txCode);
            chatInfo.setChatName(group.name);
            startActivity(new Intent(this, ChatActivity.class).putExtra("chatInfo", chatInfo));
        });
    }
}
