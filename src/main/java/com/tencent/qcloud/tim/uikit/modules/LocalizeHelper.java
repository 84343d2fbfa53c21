/*
 * Static mappers that build a ContactItemBean from server records (LocalUserInfo, LocalGroupInfo,
 * LocalMemberInfo) or from IM SDK objects. One further mapper copies IM group data into an
 * existing GroupInfo. Every bean is keyed by the IM code. Beans built from server records also get
 * the server code through setLocalCode, while beans built from IM objects leave it unset.
 */
package com.tencent.qcloud.tim.uikit.modules;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * 服务器和 IM 的资料转换为 {@link ContactItemBean}
 */
public class LocalizeHelper {

    public static ContactItemBean convertFriendInfo(LocalUserInfo info) {
        ContactItemBean bean = new ContactItemBean(info.txCode);
        bean.setLocalCode(info.userCode);
        bean.setNickname(info.nickname);
        bean.setAvatarurl(info.avatar);
        bean.setSignature(info.signature);
        return bean;
    }

    public static ContactItemBean convertGroupInfo(LocalGroupInfo info) {
        ContactItemBean bean = new ContactItemBean(info.txCode);
        bean.setLocalCode(info.groupId);
        // For groups, the IM code is stored twice, as the bean id and as the group IM code, and
        // the notice fills the signature slot.
        bean.setGroupTXCode(info.txCode);
        bean.setGroup(true);
        bean.setNickname(info.name);
        bean.setAvatarurl(info.avatar);
        bean.setSignature(info.notice);
        return bean;
    }

    public static ContactItemBean convertTIMUser(V2TIMUserFullInfo info) {
        ContactItemBean bean = new ContactItemBean(info.getUserID());
        bean.setNickname(info.getNickName());
        bean.setAvatarurl(info.getFaceUrl());
        bean.setSignature(info.getSelfSignature());
        return bean;
    }

    /**
     * Updates info in place rather than returning a new object; fields not listed here keep their
     * values.
     */
    public static void convertTIMGroupInfo(GroupInfo info, V2TIMGroupInfoResult result) {
        info.setChatName(result.getGroupName());
        info.setFaceUrl(result.getFaceUrl());
        info.setNotice(result.getNotification());
    }

    public static ContactItemBean convertLocalMemberInfo(LocalMemberInfo info) {
        ContactItemBean bean = new ContactItemBean(info.txCode);
        bean.setLocalCode(info.userCode);
        bean.setNickname(info.nickname);
        bean.setAvatarurl(info.avatar);
        bean.setSignature(info.signature);
        return bean;
    }

    /**
     * No signature is copied, so that field stays as the constructor left it.
     */
    public static ContactItemBean convertTIMGroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        ContactItemBean bean = new ContactItemBean(info.getUserID());
        bean.setNickname(info.getNickName());
        bean.setAvatarurl(info.getFaceUrl());
        return bean;
    }
}
