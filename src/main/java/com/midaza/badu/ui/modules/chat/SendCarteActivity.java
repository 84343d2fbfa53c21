/*
 * Shows the current user's friends as a plain list and sends the tapped friend's business card
 * into the chat named by the launch extras. start packs the chat type and id, initData reads them
 * back and copies the friend list once, and initView builds the rows in that same order, so a row
 * position indexes friends directly. The static instance field lets another screen reach the open
 * picker. The search button passes the same chat type and id to the routed search screen, which is
 * another way to pick a friend.
 */
package com.midaza.badu.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发名片：从好友中选一个（或搜索），把他的名片发到当前会话
 */
public class SendCarteActivity extends BaseActivity {
    private static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    private static final String EXTRA_CHAT_ID = "extra_chat_id";
    /**
     * 正在显示的发名片界面，搜索界面发出名片后关闭它
     */
    public static SendCarteActivity instance;

    private final List<ContactItemBean> friends = new ArrayList<>();
    private int chatType;
    private String chatId;

    public static void start(Context context, int chatType, String chatId) {
        Intent intent = new Intent(context, SendCarteActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so instance is already in place for any setup the base class
        // runs from there.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points to this screen, so closing an older copy after a
        // newer one has opened does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_carte;
    }

    @Override
    public void initData() {
        // Falls back to chat type 1 when the extra is missing.
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 1);
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        // The friends are copied into this screen's own list once, so friends added later do not
        // appear until the screen is opened again.
        friends.addAll(FriendAPI.getFriends());
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_send_carte_title_bar);
        titleBar.setTitle(R.string.send_carte);
        titleBar.setOnLeftClickListener(v -> finish());
        findViewById(R.id.act_send_carte_search).setOnClickListener(v -> ARouter.getInstance().build("/app/search")
                .withInt("extra_from", 6).withInt("extra_type", chatType).withString("content", chatId).navigation(this));
        ListView list = findViewById(R.id.act_send_carte_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        for (ContactItemBean friend : friends) {
            adapter.add(friend.getAliasOrName());
        }
        list.setAdapter(adapter);
        // The position maps straight into friends because the rows were added in list order and
        // neither list is reordered.
        list.setOnItemClickListener((parent, view, position, id) -> send(friends.get(position)));
    }

    private void send(ContactItemBean friend) {
        showLoading();
        CustomAPI.sendBusinessCard(friend.getId(), chatId, chatType, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // Closes after any reply that reaches onSuccess, without checking
                // result.isSuccess, and shows the server message either way; on error the screen
                // stays open.
                finish();
            }
        });
    }
}
