/*
 * Renders one group's profile screen from a GroupInfo passed in the arguments under group_info.
 * Each row opens another screen: member list, unclaimed red packets, management, the report
 * dialog, the nickname editor, or an image picker for the avatar. The picker and nickname editor
 * are started from the host activity, so their results (codes 1899 and 103) reach the host, not
 * this fragment. Each onResume flags the group in the repository cache and reloads the full info.
 * It then replaces groupInfo and redraws the name, notice, member count, own nickname, management
 * visibility and avatar.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.midaza.badu.ui.modules.mine.PersonalNickSignActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.GroupReportDialog;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.group.manage.CheckNotReceivedPacketActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 群资料：头像（点击更换）、群名、公告、我的昵称（改名的结果 103 由宿主转交）、成员，未领取的红包、
 * 群管理（群主和管理员）、举报。回到这页时重新读取。
 */
public class GroupInfoFragment extends BaseFragment {
    /**
     * Starts as the argument copy and is replaced by each successful reload, so screens opened
     * afterwards receive the newest data.
     */
    private GroupInfo groupInfo;
    private View root;
    private ImageView avatar;

    public static GroupInfoFragment newInstance(Bundle bundle) {
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.group_info_fragment, container, false);
        // getArguments must be non-null here, so create the fragment through newInstance with a
        // bundle holding group_info.
        groupInfo = (GroupInfo) getArguments().getSerializable("group_info");
        TitleBarLayout titleBar = root.findViewById(R.id.group_info_title_bar);
        titleBar.setTitle(R.string.group_detail);
        titleBar.setOnLeftClickListener(v -> getHostActivity().finish());
        avatar = root.findViewById(R.id.group_info_avatar);
        // Single-image pick through Matisse; the result goes to the host activity's
        // onActivityResult with request code 1899.
        avatar.setOnClickListener(v -> Matisse.from(getHostActivity()).choose(MimeType.ofImage(), false)
                .maxSelectable(1).forResult(1899));
        root.findViewById(R.id.group_info_members).setOnClickListener(v ->
                QueryGroupMemberListActivity.start(getHostActivity(), groupInfo));
        root.findViewById(R.id.group_info_packets).setOnClickListener(v ->
                CheckNotReceivedPacketActivity.start(getHostActivity(), groupInfo));
        root.findViewById(R.id.group_info_management).setOnClickListener(v ->
                GroupManagementActivity.start(getHostActivity(), groupInfo));
        root.findViewById(R.id.group_info_report).setOnClickListener(v ->
                new GroupReportDialog(getHostActivity()).setGroupId(groupInfo.getGroupId()).show());
        // Started on the host with request code 103. Passes nickSign 1 and the current nickname,
        // which is empty when selfInfo is null.
        root.findViewById(R.id.group_info_nickname).setOnClickListener(v -> getHostActivity().startActivityForResult(
                new Intent(getHostActivity(), PersonalNickSignActivity.class).putExtra("nickSign", "1")
                        .putExtra("content", groupInfo.getSelfInfo() == null ? "" : groupInfo.getSelfInfo().getAliasOrName()), 103));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before loadGroupFullInfo; it flags this group id in the repository cache ahead
        // of the reload on every resume.
        GroupRepository.instance().needRefreshCache(groupInfo.getGroupId());
        GroupRepository.instance().loadGroupFullInfo(groupInfo.getGroupId(), new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo info) {
                // Returns early once isFinishing reports true, so a late reply does not write into
                // closed views.
                if (isFinishing()) {
                    return;
                }
                // Replacing the field lets the click handlers above pass the reloaded info from
                // now on.
                groupInfo = info;
                ((TextView) root.findViewById(R.id.group_info_name)).setText(info.getChatName());
                ((LineControllerView) root.findViewById(R.id.group_info_notice)).setContent(info.getNotice());
                ((LineControllerView) root.findViewById(R.id.group_info_members)).setContent(
                        String.valueOf(info.getMemberInfos().size()));
                ((LineControllerView) root.findViewById(R.id.group_info_nickname)).setContent(
                        info.getSelfInfo() == null ? "" : info.getSelfInfo().getAliasOrName());
                // 群管理只对群主和管理员开放
                boolean manager = info.getAdminInfos().containsKey(AccountManager.instance().getTXCode());
                // getAdminInfos must be non-null. A user whose code is not a key gets the row
                // hidden with GONE, so it takes no space.
                root.findViewById(R.id.group_info_management).setVisibility(manager ? View.VISIBLE : View.GONE);
                // A null face URL is passed as a null Uri. Glide then shows image_head, since both
                // the placeholder and the error image use it.
                setImageHead(info.getFaceUrl() == null ? null : Uri.parse(info.getFaceUrl()));
            }
        });
    }

    /**
     * Loads the avatar with image_head as placeholder and error image, then stores the uri as the
     * view's tag, null included.
     */
    public void setImageHead(Uri uri) {
        Glide.with(this).load(uri).placeholder(R.mipmap.image_head).error(R.mipmap.image_head).into(avatar);
        avatar.setTag(uri);
    }
}
