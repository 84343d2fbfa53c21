/*
 * Stand-in for the Tencent IM SDK: the logged-in account's conversations, those that hold its
 * messages in the message manager.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        Map<String, TIMConversation> conversations = new LinkedHashMap<>();
        for (V2TIMMessage message : V2TIMManager.getMessageManager().ownMessages()) {
            TIMConversation conversation = message.getGroupID() != null
                    ? new TIMConversation(TIMConversationType.Group, message.getGroupID())
                    : new TIMConversation(TIMConversationType.C2C, message.getUserID());
            conversations.putIfAbsent(conversation.getType() + conversation.getPeer(), conversation);
        }
        return new ArrayList<>(conversations.values());
    }

    /** Deletes the conversation with its messages, for the logged-in account. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        boolean group = type == TIMConversationType.Group;
        List<V2TIMMessage> messages = V2TIMManager.getMessageManager().history(
                V2TIMManager.getInstance().getLoginUser(), group ? null : peer, group ? peer : null);
        V2TIMManager.getMessageManager().deleteMessages(messages, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return !messages.isEmpty();
    }
}
