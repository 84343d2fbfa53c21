/*
 * Shows a group's management screen with two controls. A switch posts the whitelist visibility,
 * and a multiple-choice member list posts, on each tap, whether that member may receive red
 * packets. Members load once, from page 1 through GroupRepository, and start all checked. Rows and
 * the members list are appended together, so a list position maps straight to a member. Every
 * server reply, success or failure, is only shown as a toast.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import im.ui.group.listener.GroupManagementFinishListener;

/**
 * 群管理（群主和管理员）：抢红包白名单开关；勾选的成员可以领红包
 */
public class GroupManagementActivity extends TXBaseActivity {
    /**
     * Parallel to the adapter rows: position i in the list is members.get(i).
     */
    private final List<ContactItemBean> members = new ArrayList<>();
    private GroupInfo groupInfo;

    public static void start(Activity activity, GroupInfo groupInfo) {
        activity.startActivity(new Intent(activity, GroupManagementActivity.class).putExtra("groupInfo", groupInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_management);
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        TitleBarLayout titleBar = findViewById(R.id.act_group_manage_title_bar);
        titleBar.setTitle(R.string.group_management);
        titleBar.setOnLeftClickListener(new GroupManagementFinishListener(this));
        SwitchCompat whitelist = findViewById(R.id.act_group_manage_whitelist);
        // Sends 1 when switched on and 0 when off, on every change. The initial state is never set
        // in code, so loading does not post anything.
        whitelist.setOnCheckedChangeListener((button, checked) ->
                CustomAPI.modifyWhitelistShowState(groupInfo.getGroupId(), checked ? 1 : 0, toastReply()));
        ListView list = findViewById(R.id.act_group_manage_members);
        // simple_list_item_multiple_choice draws a check mark for each row; the check mark follows
        // the ListView choice mode set below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The ListView has already toggled the row when this runs, so isItemChecked gives the new
        // state. A row just checked sends 1 and a row just unchecked sends 0, keyed by the
        // member's local code.
        list.setOnItemClickListener((parent, view, position, id) -> CustomAPI.allowReceiveState(groupInfo.getGroupId(),
                members.get(position).getLocalCode(), list.isItemChecked(position) ? 1 : 0, toastReply()));
        // Reads page 1 with the flag true; only this one page is shown, since the screen has no
        // load-more.
        GroupRepository.instance().loadGroupMemberList(groupInfo, 1, true, new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo page) {
                for (ContactItemBean member : page.getMemberInfos()) {
                    members.add(member);
                    adapter.add(member.getAliasOrName());
                    // Checks each row right after it is added, at index size minus 1, so the list
                    // opens with every member checked. setItemChecked does not call the item-click
                    // listener, so nothing is posted during loading.
                    list.setItemChecked(members.size() - 1, true);
                }
            }
        });
    }

    /**
     * Creates a new callback for each request. It toasts the server's msg on success and the
     * exception message on failure, and never reverts the switch or check marks.
     */
    private SimpleCallBack<BaseResult> toastReply() {
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
            }
        };
    }
}
