/*
 * Shows the profile of a user or a group and offers one action: join the group, message a friend
 * or ask to become friends. All three start methods turn their input into a ContactItemBean passed
 * as a Serializable extra. initData reads it back, settles the friend flag and, for users only,
 * fetches the full profile asynchronously. initView draws what it already has, and showContact
 * runs again when the profile arrives. onAction follows the same group, friend, other order as the
 * label chosen in showContact, so the button always does what it says.
 */
package com.midaza.badu.ui.modules.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.menu.FriendSendApplyActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberProfileFragment;

/**
 * 资料页：头像、名字、账号、签名。好友可发消息，其他人可加好友，群可申请加入。
 * type：1 手机联系人或聊天，2 申请，3 通讯录，4 扫码或搜索结果，5 群成员（群成员资料页）
 */
public class ProfileActivity extends BaseActivity {
    private static final String EXTRA_CONTACT = "extra_contact";
    private static final String EXTRA_TYPE = "extra_type";

    private ContactItemBean contact;

    public static void start(Context context, ContactItemBean contact, int type) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, ChatInfo chatInfo, int type) {
        // Only the id, the name and the friend and group flags come from the chat; the avatar and
        // signature are filled in by the later profile fetch.
        ContactItemBean contact = new ContactItemBean(chatInfo.getId());
        contact.setNickname(chatInfo.getChatName());
        contact.setFriend(chatInfo.isFriend());
        contact.setGroup(chatInfo.isGroup());
        start(context, contact, type);
    }

    public static void startForApply(Context context, ApplyData applyData, int type) {
        // getTxCode becomes the contact id, and getUserCode is kept as the local code.
        ContactItemBean contact = new ContactItemBean(applyData.getTxCode());
        contact.setLocalCode(applyData.getUserCode());
        contact.setNickname(applyData.getUserName());
        contact.setAvatarurl(applyData.getUserAvatar());
        start(context, contact, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initData() {
        // contact must be set here, before initView, which draws it straight away.
        contact = (ContactItemBean) getIntent().getSerializableExtra(EXTRA_CONTACT);
        if (!contact.isGroup()) {
            // A friend flag passed in is kept; otherwise the local friend list decides.
            contact.setFriend(contact.isFriend() || FriendAPI.isFriend(contact.getId()));
            UserAPI.getUserProfile(contact.getId(), new V2TIMValueCallback<V2TIMUserFullInfo>() {
                @Override
                public void onSuccess(V2TIMUserFullInfo info) {
                    ContactItemBean profile = LocalizeHelper.convertTIMUser(info);
                    // The converted profile replaces contact, so the local code, friend flag and
                    // group code from the launch data are copied onto it first.
                    profile.setLocalCode(contact.getLocalCode());
                    profile.setFriend(contact.isFriend());
                    profile.setGroupTXCode(contact.getGroupTXCode());
                    contact = profile;
                    showContact();
                }
            });
        }
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_profile_title_bar);
        titleBar.setTitle(R.string.profile_detail);
        titleBar.setOnLeftClickListener(v -> finish());
        findViewById(R.id.act_profile_action).setOnClickListener(v -> onAction());
        showContact();
        // Type 5 covers the whole content area with a GroupMemberProfileFragment built from the
        // launch contact, and its listener triggers the same action as the button. commitNow
        // applies the replacement synchronously.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == 5) {
            GroupMemberProfileFragment member = GroupMemberProfileFragment.newInstance(contact);
            member.setListener(bean -> onAction());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, member).commitNow();
        }
    }

    private void showContact() {
        ImageView avatar = findViewById(R.id.act_profile_avatar);
        Glide.with(this).load(contact.getAvatarurl()).placeholder(R.mipmap.image_head).error(R.mipmap.image_head).into(avatar);
        ((TextView) findViewById(R.id.act_profile_name)).setText(contact.getAliasOrName());
        ((TextView) findViewById(R.id.act_profile_id)).setText(getString(R.string.profile_id, contact.getId()));
        ((TextView) findViewById(R.id.act_profile_signature)).setText(TextUtils.isEmpty(contact.getSignature())
                ? getString(R.string.none) : contact.getSignature());
        // Example: a user who is not a friend gets profile_apply_to_be_friends, and onAction then
        // opens a friend application with type "1" and the user id.
        int action = contact.isGroup() ? R.string.group_apply_joint
                : contact.isFriend() ? R.string.send_message : R.string.profile_apply_to_be_friends;
        ((TextView) findViewById(R.id.act_profile_action)).setText(action);
    }

    private void onAction() {
        if (contact.isGroup()) {
            // A group application passes the local code with type "2", while the other two
            // branches use getId.
            FriendSendApplyActivity.start(this, contact.getLocalCode(), "2", null);
        } else if (contact.isFriend()) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(ChatInfo.TYPE_C2C);
            chatInfo.setId(contact.getId());
            chatInfo.setChatName(contact.getAliasOrName());
            chatInfo.setFriend(true);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            startActivity(intent);
        } else {
            FriendSendApplyActivity.start(this, null, "1", contact.getId());
        }
    }
}
