/*
 * Mutable data for one contact, group, or contact-list header row, extending BaseIndexPinyinBean.
 * getAliasOrName picks the display name, and getTarget hands that same name to the base class.
 * ContactAdapter reads index to tell headers from contacts.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 通讯录、资料页使用的联系人或群：id 为 IM 账号（群为群 id）
 */
public class ContactItemBean extends BaseIndexPinyinBean {
    private String id;
    private String localCode;
    private String groupTXCode;
    private String nickname;
    private String remark;
    private String avatarurl;
    private String signature;
    private boolean friend;
    private boolean group;
    /**
     * Zero for ordinary contacts. ContactAdapter treats any nonzero value as a header row and
     * compares it with R.id.contact_new_friend.
     */
    private int index;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 服务器上的用户 id 或群 id
     */
    public String getLocalCode() {
        return localCode;
    }

    public void setLocalCode(String localCode) {
        this.localCode = localCode;
    }

    public String getGroupTXCode() {
        return groupTXCode;
    }

    public void setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 备注，没有时为昵称，再没有时为 id
     */
    public String getAliasOrName() {
        // Empty strings count as absent. A remark of "" with the nickname "Ann" gives "Ann". If
        // both are null or empty, the result is the id, which may itself be null.
        if (remark != null && !remark.isEmpty()) {
            return remark;
        }
        return nickname != null && !nickname.isEmpty() ? nickname : id;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * 通讯录头部行的 id（新的朋友、群通知、我的群），联系人为 0
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the display name rather than the id, so the base class works from the shown name. It
     * changes whenever the remark or nickname changes.
     */
    @Override
    public String getTarget() {
        return getAliasOrName();
    }
}
