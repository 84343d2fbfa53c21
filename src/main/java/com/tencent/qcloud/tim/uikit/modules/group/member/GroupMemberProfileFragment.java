/*
 * Shows a group member's profile from a ContactItemBean passed in the fragment arguments.
 * onCreateView binds the views and calls initialize, which reads the contact and starts two
 * independent requests. The inviter lookup fills the inviter row, and the group info lookup chains
 * into a query of the current account's member data. Name, avatar and signature are set at once,
 * while the ID and apply button start hidden and appear only after that role check. The callbacks
 * that touch views return early once isFinishing reports true.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

import com.bumptech.glide.Glide;

/**
 * ProfileFragment supplies the mListener and isFinishing used below.
 */
public class GroupMemberProfileFragment extends ProfileFragment {
    private TitleBarLayout mTitleBar;
    private ImageView mAvatar;
    private TextView mTvName;
    private TextView mTvIdentifier;
    private TextView mTvSign;
    private ViewGroup mSignatureView;
    private TextView mBtnApply;
    private LineControllerView mInviterView;
    /**
     * Read back from the arguments in initialize; it is null when there are no arguments or no
     * value under "content", and then nothing is bound.
     */
    private ContactItemBean mContactInfo;

    /**
     * Instantiates a new Group member profile fragment.
     *
     * @param contact the contact
     * @return the group member profile fragment
     */
    public static GroupMemberProfileFragment newInstance(ContactItemBean contact) {
        // The contact is stored as a Serializable under "content", the same key initialize reads
        // back.
        Bundle args = new Bundle();
        args.putSerializable("content", contact);
        GroupMemberProfileFragment fragment = new GroupMemberProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootViews = inflater.inflate(R.layout.contact_member_profile_layout, container, false);
        mTitleBar = rootViews.findViewById(R.id.member_profile_titlebar);
        mAvatar = rootViews.findViewById(R.id.member_profile_avatar);
        mTvName = rootViews.findViewById(R.id.member_profile_name);
        mTvIdentifier = rootViews.findViewById(R.id.member_profile_id);
        mSignatureView = rootViews.findViewById(R.id.member_profile_root_sign);
        mTvSign = rootViews.findViewById(R.id.member_profile_tv_sign);
        mBtnApply = rootViews.findViewById(R.id.member_profile_send_apply);
        mInviterView = rootViews.findViewById(R.id.member_profile_inviter_info);
        // This must run after every findViewById above, because initialize and the callbacks it
        // starts write to these views.
        initialize();
        return rootViews;
    }

    private void initialize() {
        mTitleBar.setTitle(R.string.group_member_profile);
        mTitleBar.setOnLeftClickListener(this::goBack);
        if (getArguments() != null) {
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }
        if (null != mContactInfo) {
            // Both requests finish asynchronously and in no fixed order; each writes different
            // views, so their order does not matter.
            loadInviterInfo(mContactInfo);
            bindProfileData();
        }
    }

    private void bindProfileData() {
        if (null == mContactInfo) {
            return;
        }
        Glide.with(this).load(mContactInfo.getAvatarurl()).into(mAvatar);
        mTvName.setText(mContactInfo.getAliasOrName());
        if (!TextUtils.isEmpty(mContactInfo.getSignature())) {
            mSignatureView.setVisibility(View.VISIBLE);
            mTvSign.setText(mContactInfo.getSignature());
        }
        // Until getGroupRole decides, the ID stays hidden but keeps its space, and the apply
        // button takes no space. Without a group code, or without a successful lookup, both stay
        // this way.
        mTvIdentifier.setVisibility(View.INVISIBLE);
        mBtnApply.setVisibility(View.GONE);
        // The row is shown even when loadInviterInfo returned early for an empty group ID, and it
        // then keeps its existing content.
        mInviterView.setVisibility(View.VISIBLE);
        if (mContactInfo.getGroupTXCode() != null) {
            // needRefreshCache is called for the same group code before the load is issued.
            GroupRepository.instance().needRefreshCache(mContactInfo.getGroupTXCode());
            GroupRepository.instance().loadGroupFullInfo(mContactInfo.getGroupTXCode(), new V2TIMValueCallback<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo groupInfo) {
                    getGroupRole(groupInfo, mContactInfo.getGroupTXCode());
                }
            });
        }
        // The listener is attached while the button is gone, so it can be tapped only after
        // getGroupRole shows the button; a null mListener makes the tap do nothing.
        mBtnApply.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSendButtonClick(mContactInfo);
            }
        });
    }

    private void getGroupRole(GroupInfo groupInfo, String groupID) {
        // The member data fetched belongs to the current account, not the displayed contact, so
        // the role tested is the viewer's.
        GroupAPI.getGroupMemberData(groupID, AccountManager.instance().getTXCode(), new SimpleCallBack<V2TIMGroupMemberFullInfo>() {
            @Override
            public void onSuccess(V2TIMGroupMemberFullInfo groupMemberInfo) {
                if (isFinishing()) {
                    return;
                }
                // 200 is the plain member role
                boolean isOwnerOrAdmin = groupMemberInfo.getRole() != 200;
                // The ID stays hidden when the group blocks accounts, unless the contact is a friend
                // or the current user is not a plain member
                if ((null == groupInfo || !groupInfo.isBlockingAccount()) || mContactInfo.isFriend() || isOwnerOrAdmin) {
                    mTvIdentifier.setVisibility(View.VISIBLE);
                    mBtnApply.setVisibility(View.VISIBLE);
                    // The ID text is the contact's local code placed into the profile_id format
                    // string.
                    mTvIdentifier.setText(getString(R.string.profile_id, mContactInfo.getLocalCode()));
                } else {
                    mTvIdentifier.setVisibility(View.INVISIBLE);
                    mBtnApply.setVisibility(View.GONE);
                }
            }

            // On failure, the ID and apply button keep the hidden state set in bindProfileData.
            @Override
            public void onError(ApiException throwable) {
            }
        });
    }

    private void loadInviterInfo(@NonNull ContactItemBean contactItemBean) {
        String groupID = contactItemBean.getGroupTXCode();
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        // The request sends the contact's ID, and the reply's TXCode is compared with the same
        // contact's ID below.
        GroupAPI.requestInviterInfo(groupID, contactItemBean.getId(), new SingleCallBack<InviterInfo>() {
            @Override
            public void onSuccess(InviterInfo info) {
                if (info == null || isFinishing()) {
                    return;
                }

                // Matching IDs mean the member is recorded as their own inviter and is shown as
                // self-applied; otherwise the inviter's nickname fills the invited-by text.
                if (TextUtils.equals(mContactInfo.getId(), info.getTXCode())) {
                    mInviterView.setContent(getString(R.string.group_self_applied));
                } else {
                    mInviterView.setContent(getString(R.string.group_invited_by, info.getNickname()));
                }
            }
        });
    }

    private void goBack(View v) {
        // This closes the whole hosting activity and is skipped when the fragment is detached or
        // the activity is already finishing.
        if (null != getActivity() && !isFinishing()) {
            getActivity().finish();
        }
    }

}
