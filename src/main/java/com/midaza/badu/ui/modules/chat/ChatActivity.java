/*
 * Hosts a single ChatFragment and copies the intent's chatInfo extra unchanged into its arguments.
 */
package com.midaza.badu.ui.modules.chat;

import android.os.Bundle;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

/**
 * 聊天界面：extra "chatInfo" 为会话，交给 {@link ChatFragment}；也由 vfchat://app.example/chat 打开
 */
public class ChatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("chatInfo", getIntent().getSerializableExtra("chatInfo"));
        fragment.setArguments(args);
        // replace leaves only this fragment in the container, and commitNow attaches it before
        // initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_chat_container, fragment).commitNow();
    }
}
