/*
 * Chat-info subtype for a group. The constructor fixes the type to TYPE_GROUP, and the group id
 * getter and setter go straight to the inherited id, so the two always agree. It adds avatar URL,
 * notice, admin map, one page of members, the current user's member record and the next page
 * number. All of these are plain fields filled by whoever loads the group.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;
import java.util.Map;

/**
 * 群资料。群 id 与会话 id 是同一个值。
 */
public class GroupInfo extends ChatInfo {
    private String faceUrl;
    private String notice;
    private boolean topChat;
    private boolean blockingAccount;
    /**
     * GroupInfoFragment looks up the current user's IM code among these keys to decide whether the
     * management row is shown.
     */
    private Map<String, ContactItemBean> adminInfos;
    private List<ContactItemBean> memberInfos;
    private ContactItemBean selfInfo;
    /**
     * Holds 0 until a loader sets it. QueryGroupMemberListActivity.addPage treats only -1 as the
     * end; any other value is the page it returns for the next request.
     */
    private int nextPage;

    public GroupInfo() {
        setType(TYPE_GROUP);
    }

    public String getGroupId() {
        return getId();
    }

    public void setGroupId(String groupId) {
        setId(groupId);
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    /**
     * 群是否不让普通成员看到彼此的账号；服务器的群资料里还没有这一项
     */
    public boolean isBlockingAccount() {
        return blockingAccount;
    }

    /**
     * 群主和管理员，按 IM 账号
     */
    public Map<String, ContactItemBean> getAdminInfos() {
        return adminInfos;
    }

    public void setAdminInfos(Map<String, ContactItemBean> adminInfos) {
        this.adminInfos = adminInfos;
    }

    /**
     * 读到的一页成员，未读取时为 null
     */
    public List<ContactItemBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<ContactItemBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public ContactItemBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(ContactItemBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    /**
     * 下一页页码，-1 为没有更多
     */
    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
