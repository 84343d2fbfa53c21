package com.midaza.badu.ui.modules.chat;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 聊天界面，extra "chatInfo" 为会话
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
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        TitleBarLayout titleBar = findViewById(R.id.act_chat_title_bar);
        titleBar.getMiddleTitle().setText(chatInfo == null ? "" : chatInfo.getChatName());
        titleBar.setOnLeftClickListener(v -> finish());
    }
}
