/*
 * Eagerly created process-wide singleton that answers whether a conversation is pinned.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

/**
 * 会话。应用里没有置顶会话的入口，所以没有会话是置顶的。
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false for every id, null included.
     */
    public boolean isTopConversation(String id) {
        return false;
    }
}
