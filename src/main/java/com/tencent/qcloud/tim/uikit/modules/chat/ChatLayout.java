/*
 * Hosts one chat screen. initDefault inflates the child views, wires sending and registers an IM
 * message listener. setChatInfo must then be called before messages are loaded, received or sent,
 * because those paths read chatInfo. Incoming messages pass through belongsHere and are posted to
 * the view before being converted and added. Sent messages are added when the IM send succeeds.
 * loadMessages reads the history in one pass and gathers @-mentions into the ChatInfo. exitChat
 * removes the listener and must be called when leaving, or the listener stays registered with the
 * IM manager.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.NoticeLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：标题栏、非好友提示、@ 提示、消息列表和输入栏。收发消息经 IM。
 */
public class ChatLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private NoticeLayout noticeLayout;
    private TextView atInfoLayout;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private ChatInfo chatInfo;
    private GroupInfo groupInfo;

    /**
     * The add is posted to the view's message queue, so changes to the list run on the UI thread.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (belongsHere(msg)) {
                post(() -> addMessage(msg));
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Must run once before the other methods, because the getters and setChatInfo use the views
     * found here. Calling it twice inflates the layout a second time.
     */
    public void initDefault() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        noticeLayout = findViewById(R.id.chat_notice_layout);
        atInfoLayout = findViewById(R.id.chat_at_info_layout);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
        titleBar.setRightIcon(R.drawable.icon_more);
        inputLayout.setOnSendListener(this::sendText);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.getMiddleTitle().setText(chatInfo.getChatName());
        inputLayout.setGroup(chatInfo.isGroup());
        if (chatInfo.isGroup()) {
            // groupInfo is read when the icon is clicked, not now, so loadGroupInfo may fill it
            // later. If it never does, null is passed.
            titleBar.setOnRightClickListener(v -> GroupInfoActivity.start(getContext(), groupInfo));
        }
        // Runs after chatInfo is set because checkFriendship reads it.
        checkFriendship();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /**
     * 群聊的群资料，加载前为 null
     */
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void loadGroupInfo(ChatInfo info) {
        // Single chats leave groupInfo untouched, so it stays null.
        if (!info.isGroup()) {
            return;
        }
        // Only the id and name come from ChatInfo; no other group data is fetched here.
        GroupInfo group = new GroupInfo();
        group.setGroupId(info.getId());
        group.setChatName(info.getChatName());
        groupInfo = group;
    }

    /**
     * 历史消息一次读完，没有更多可加载
     */
    public void setLoadMore(boolean loadMore) {
    }

    /**
     * 读取会话的历史消息，并找出提到我的群消息
     */
    public void loadMessages() {
        String me = V2TIMManager.getInstance().getLoginUser();
        // For single chats, the group argument is null and the peer id is used. For groups, the
        // same id is passed as both the peer and the group.
        List<V2TIMMessage> history = V2TIMManager.getMessageManager().history(me, chatInfo.getId(),
                chatInfo.isGroup() ? chatInfo.getId() : null);
        List<MessageInfo> infos = new ArrayList<>();
        List<V2TIMGroupAtInfo> atInfos = new ArrayList<>();
        for (V2TIMMessage message : history) {
            MessageInfo info = MessageInfoUtil.timMessage2MessageInfo(message);
            // A message that converts to null is left out of the list but is still checked for
            // mentions.
            if (info != null) {
                infos.add(info);
            }
            // Messages from others are first checked for a mention of the login user. An @all is
            // recorded only when that user is not named, so one message adds at most one entry.
            if (!message.isSelf() && message.getGroupAtUserList().contains(me)) {
                atInfos.add(new V2TIMGroupAtInfo(V2TIMGroupAtInfo.TIM_AT_ME));
            } else if (!message.isSelf() && message.getGroupAtUserList().contains(V2TIMGroupAtInfo.AT_ALL_TAG)) {
                atInfos.add(new V2TIMGroupAtInfo(V2TIMGroupAtInfo.TIM_AT_ALL));
            }
        }
        // The gathered list replaces whatever ChatInfo held before, in history order.
        chatInfo.setAtInfoList(atInfos);
        messageLayout.setMessages(infos);
    }

    /**
     * 非好友单聊显示提示条
     */
    public void checkFriendship() {
        if (!chatInfo.isGroup()) {
            // Once the flag is true it stays true; otherwise FriendAPI is asked again on each
            // check.
            chatInfo.setFriend(chatInfo.isFriend() || FriendAPI.isFriend(chatInfo.getId()));
        }
        // Group chats and friends hide the notice; only a single chat with a non-friend shows it.
        noticeLayout.setVisibility(chatInfo.isGroup() || chatInfo.isFriend() ? GONE : VISIBLE);
    }

    /**
     * null 时清空消息列表
     */
    public void setDataProvider(List<MessageInfo> provider) {
        messageLayout.setMessages(provider == null ? new ArrayList<>() : provider);
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    /**
     * Every incoming message is ignored until setChatInfo has run.
     */
    private boolean belongsHere(V2TIMMessage msg) {
        if (chatInfo == null) {
            return false;
        }
        if (chatInfo.isGroup()) {
            return chatInfo.getId().equals(msg.getGroupID());
        }
        // A single-chat message matches when it has no group id and either its sender or its user
        // id equals the peer id, whichever of the two fields holds it.
        return msg.getGroupID() == null && (chatInfo.getId().equals(msg.getSender()) || chatInfo.getId().equals(msg.getUserID()));
    }

    private void addMessage(V2TIMMessage msg) {
        MessageInfo info = MessageInfoUtil.timMessage2MessageInfo(msg);
        if (info != null) {
            messageLayout.addMessage(info);
        }
    }

    private void sendText(String text, List<String> atUserIds) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        // The @ list from the input layout is set even for single chats.
        message.setGroupAtUserList(atUserIds);
        // Exactly one of the user id and the group id is non-null, chosen by isGroup.
        V2TIMManager.getMessageManager().sendMessage(message, chatInfo.isGroup() ? null : chatInfo.getId(),
                chatInfo.isGroup() ? chatInfo.getId() : null, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // Sent messages appear only after the IM send succeeds. On failure, desc
                        // is shown as a toast and the text is not added.
                        addMessage(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }
}
