/*
 * Stand-in for the Tencent IM SDK: the message manager. It keeps every message of this in-memory
 * world and hands a new one to the listeners when it is meant for the logged-in account.
 */
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMMessage> messages = new CopyOnWriteArrayList<>();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.setElemType(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.setText(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.setElemType(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.setCustomData(data);
        return message;
    }

    /** A custom message whose data is the JSON text. */
    public V2TIMMessage createCustomMessage(String json) {
        return createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The server posts a message from the sender to a user (receiver) or a group (groupID): it is
     * kept, and the listeners get it when the logged-in account sent it (from elsewhere), is its
     * receiver, or is a member of its group.
     */
    public void deliver(V2TIMMessage message, String sender, String receiver, String groupID) {
        store(message, sender, receiver, groupID);
        String me = V2TIMManager.getInstance().getLoginUser();
        boolean forMe = me != null && (me.equals(sender) || (groupID == null ? me.equals(receiver)
                : V2TIMManager.getGroupManager().isMember(groupID, me)));
        if (forMe) {
            receive(message);
        }
    }

    private void store(V2TIMMessage message, String sender, String receiver, String groupID) {
        message.setSender(sender);
        message.setUserID(receiver);
        message.setGroupID(groupID);
        messages.add(message);
    }

    /**
     * Sends a message of the logged-in account to a user or a group, and calls back at once; the
     * receiver finds it in the history.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        // Calls back at once and never fails; the SDK sends through the server asynchronously and
        // can report errors.
        store(message, V2TIMManager.getInstance().getLoginUser(), groupID == null ? receiver : null, groupID);
        callback.onSuccess(message);
    }

    /** The messages between two users, or of a group, oldest first, less those userA deleted. */
    public List<V2TIMMessage> history(String userA, String userB, String groupID) {
        List<V2TIMMessage> history = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            boolean match = groupID != null ? groupID.equals(message.getGroupID())
                    : message.getGroupID() == null
                    && (userA.equals(message.getSender()) && userB.equals(message.getReceiver())
                    || userB.equals(message.getSender()) && userA.equals(message.getReceiver()));
            if (match && !message.isDeletedBy(userA)) {
                history.add(message);
            }
        }
        return history;
    }

    /**
     * The messages of the logged-in account, oldest first: sent, received, or of its groups, less
     * those it deleted.
     */
    public List<V2TIMMessage> ownMessages() {
        String me = V2TIMManager.getInstance().getLoginUser();
        List<V2TIMMessage> own = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            boolean mine = message.getGroupID() != null ? V2TIMManager.getGroupManager().isMember(message.getGroupID(), me)
                    : me != null && (me.equals(message.getSender()) || me.equals(message.getReceiver()));
            if (mine && !message.isDeletedBy(me)) {
                own.add(message);
            }
        }
        return own;
    }

    /**
     * Deletes the messages for the logged-in account, as the SDK deletes them from its local and
     * roaming store: the other side keeps them.
     */
    public void deleteMessages(List<V2TIMMessage> deleted, V2TIMCallback callback) {
        for (V2TIMMessage message : deleted) {
            message.deleteFor(V2TIMManager.getInstance().getLoginUser());
        }
        callback.onSuccess();
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers a message that reached this account.
     */
    public void receive(V2TIMMessage msg) {
        // Listeners run synchronously on the caller's thread; the SDK posts its callbacks to the
        // main thread.
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(msg);
        }
    }
}
