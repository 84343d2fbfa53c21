/*
 * UI-side wrapper around one IM SDK message, plus fields the app fills in: sender, group flag,
 * display name, parsed custom content and the raw extra. Accessors that read the wrapped message
 * treat null differently. isSelf and getMsgTime fall back to false and 0, while getCustomInt and
 * setCustomInt call it directly and need it set first.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/**
 * 界面使用的消息：发送者、是否群消息、内容（文本或自定义消息的 JSON）
 */
public class MessageInfo {
    private V2TIMMessage timMessage;
    private String fromUser;
    private boolean group;
    /**
     * Content object; CustomMessageHelper parses its toString output as JSON to find the type.
     */
    private Object extra;
    private String aliasOrName;
    private CustomMessageBean customMessage;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isSelf() {
        return timMessage != null && timMessage.isSelf();
    }

    /**
     * Falls back to the sender id when no display name was set, and returns null if neither was
     * set.
     */
    public String getAliasOrName() {
        return aliasOrName == null ? fromUser : aliasOrName;
    }

    public void setAliasOrName(String aliasOrName) {
        this.aliasOrName = aliasOrName;
    }

    /**
     * 自定义消息的内容，其他消息为 null
     */
    public CustomMessageBean getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(CustomMessageBean customMessage) {
        this.customMessage = customMessage;
    }

    /**
     * 界面状态，随消息保存（消息的本地自定义整数）：0 未处理，1 已领取，2 已过期，3 转账已收
     */
    public int getCustomInt() {
        return timMessage.getLocalCustomInt();
    }

    /**
     * Writes into the SDK message's local custom int instead of a field here, so this object keeps
     * no copy of the state.
     */
    public void setCustomInt(int customInt) {
        timMessage.setLocalCustomInt(customInt);
    }

    /**
     * 发送时间，秒
     */
    public long getMsgTime() {
        return timMessage == null ? 0 : timMessage.getTimestamp();
    }

    /**
     * Leaves out the SDK message and the names; extra is printed through its own toString.
     */
    public String toShortString() {
        return "MessageInfo{from=" + fromUser + ", group=" + group + ", extra=" + extra + "}";
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
