package com.tencent.qcloud.tim.uikit.modules.conversation;

import java.util.HashSet;
import java.util.Set;

/**
 * 会话：记录置顶的会话
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final Set<String> topConversations = new HashSet<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public boolean isTopConversation(String id) {
        return topConversations.contains(id);
    }
}
