/*
 * Lists the group's members, except the current user, for picking one after @. A tap hands that
 * member's id and nickname to the chat screen as event CODE_DING_GROUP_MEMBER and closes the
 * screen. The group arrives in the intent under group_info. Members load asynchronously into an
 * ArrayAdapter, and each is appended to both the adapter and the members list in the same loop, so
 * positions match one to one.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊里输入 @ 后选一个群成员，选中的成员（user_id_select、user_namecard_select）以事件 259 交给聊天页
 */
public class StartGroupMemberSelectActivity extends TXBaseActivity {
    /**
     * Request code used by startForResult. This class never calls setResult; the selection travels
     * only through the event.
     */
    public static final int REQUEST_CODE = 33;
    private static final String EXTRA_GROUP = "group_info";

    /**
     * Parallel to the adapter rows: row i of the list is members.get(i).
     */
    private final List<V2TIMGroupMemberFullInfo> members = new ArrayList<>();

    public static void startForResult(Activity activity, GroupInfo groupInfo) {
        activity.startActivityForResult(new Intent(activity, StartGroupMemberSelectActivity.class)
                .putExtra(EXTRA_GROUP, groupInfo), REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_select_layout);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP);
        TitleBarLayout titleBar = findViewById(R.id.group_member_select_title_bar);
        titleBar.setTitle(R.string.at_member);
        titleBar.setOnLeftClickListener(v -> finish());
        ListView list = findViewById(R.id.group_member_select_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        // Login user id, read once at creation and compared with each member's id.
        String me = V2TIMManager.getInstance().getLoginUser();
        // Filter 0 and next sequence 0 ask the IM SDK for the first batch of all members; only
        // that one batch is read here.
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getGroupId(), 0, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            // Skips the current user so no one can pick themselves; getUserID must
                            // be non-null for this comparison.
                            if (!member.getUserID().equals(me)) {
                                members.add(member);
                                adapter.add(member.getNickName());
                            }
                        }
                    }
                });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes members directly; this works because every adapter add in the
            // load loop is paired with a members add.
            V2TIMGroupMemberFullInfo member = members.get(position);
            Bundle selected = new Bundle();
            selected.putString("user_id_select", member.getUserID());
            selected.putString("user_namecard_select", member.getNickName());
            // Keys user_id_select and user_namecard_select carry the pick; the nickname is sent as
            // the name-card value.
            MessageEventHelper.sendEvent(EventConstants.CODE_DING_GROUP_MEMBER, selected);
            finish();
        });
    }
}
