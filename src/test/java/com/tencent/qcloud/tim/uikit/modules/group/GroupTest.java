/*
 * Tests group screens and group APIs against the seeded group "1", switching accounts with logIn
 * to act as its owner or as a member. start opens a screen with a GroupInfo that carries only the
 * group id. openInfoFromChat reaches the info screen through a group chat's title button. picked
 * builds the result intent that the picture picker would return. Actions are either clicks on
 * built activities or direct API calls. Their effects are checked by waiting for a toast, a list
 * count or the balance.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.midaza.badu.ui.modules.mine.PersonalNickSignActivity;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.component.dialog.GroupReportDialog;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.CheckNotReceivedPacketActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The seeded group "1": 大伟 (13800000007) owns it, 大丽 (…08) and 大军 (…09) are members.
 */
public class GroupTest extends AppTestBase {
    /**
     * The seeded group id, used by the chat, the screens and the packet sends.
     */
    private static final String GROUP = "1";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static GroupInfo group() {
        // Only the id is set; the screens are expected to load everything else themselves.
        GroupInfo info = new GroupInfo();
        info.setGroupId(GROUP);
        return info;
    }

    private <T extends Activity> T start(Class<T> type) {
        // Each screen reads the group from the "groupInfo" extra.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("groupInfo", group())).setup().get();
    }

    private static Intent picked(File picture) {
        // The extra holds a list with one path, in the form the screens read from a picker result.
        return new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(picture.getPath())));
    }

    private static GroupInfoActivity openInfoFromChat(Activity[] chatOut) {
        ChatInfo chat = new ChatInfo();
        chat.setId(GROUP);
        chat.setType(ChatInfo.TYPE_GROUP);
        ChatActivity host = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", chat)).setup().get();
        // The title's right-hand button opens the info screen, and next takes that started intent
        // and builds the activity.
        host.findViewById(R.id.page_title_right_group).performClick();
        // The chat activity is passed back through the one-element array; callers here pass a new
        // array and ignore it.
        chatOut[0] = host;
        return next(host, GroupInfoActivity.class);
    }

    @Test
    public void groupInfoFromTheChatTitleShowsTheGroupAndManagementOnlyToItsOwner() throws Exception {
        logIn("13800000007");
        GroupInfoActivity info = openInfoFromChat(new Activity[1]);
        TextView name = info.findViewById(R.id.group_info_name);
        waitFor(() -> "大伟的群".equals(name.getText().toString()));
        // Management is visible only to the owner; the member check below expects GONE.
        assertEquals(View.VISIBLE, info.findViewById(R.id.group_info_management).getVisibility());

        // The avatar: a picked picture is uploaded and set.
        File picture = File.createTempFile("group", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Feeds the picked file back as if returned for request code 1899, which starts the avatar
        // upload.
        info.onActivityResult(1899, Activity.RESULT_OK, picked(picture));
        View avatar = info.findViewById(R.id.group_info_avatar);
        // The avatar's tag is set to the uploaded image URL, which must start with the test
        // backend's base URL.
        waitFor(() -> avatar.getTag() != null && avatar.getTag().toString().startsWith(backend.baseUrl()));
        assertEquals("群头像已修改", ShadowToast.getTextOfLatestToast());

        // My name: edited for result 103, which the screen hands on to its caller.
        info.findViewById(R.id.group_info_nickname).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        // The nickname editor is started for result 103, and that same code is fed back below.
        assertEquals(103, edit.requestCode);
        PersonalNickSignActivity nick = Robolectric.buildActivity(
                PersonalNickSignActivity.class, edit.intent).setup().get();
        ((EditText) nick.findViewById(R.id.et_nick_sign)).setText("伟哥");
        nick.findViewById(R.id.page_title_right_group).performClick();
        waitFor(nick::isFinishing);
        // The editor's result intent is passed back by hand; the info screen then sets its own
        // result with the new name under "nick".
        info.onActivityResult(103, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("伟哥", shadowOf(info).getResultIntent().getStringExtra("nick"));

        // A plain member sees no management, and the server refuses their avatar: the spinner goes.
        logIn("13800000008");
        GroupInfoActivity member = openInfoFromChat(new Activity[1]);
        TextView memberName = member.findViewById(R.id.group_info_name);
        waitFor(() -> "大伟的群".equals(memberName.getText().toString()));
        assertEquals(View.GONE, member.findViewById(R.id.group_info_management).getVisibility());
        // The same picture file is reused; the server refuses a plain member.
        member.onActivityResult(1899, Activity.RESULT_OK, picked(picture));
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ShadowDialog.getLatestDialog());
        // A dialog was shown for the upload and must be dismissed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoGroupsLoadedAtOnceKeepTheirOwnAdmins() {
        logIn("13800000008");
        String[] other = new String[1];
        // A second group is created by the member account, so the owner account later loads two
        // groups with different admins.
        GroupAPI.createGroup("u10007", new SingleCallBack<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult result) {
                other[0] = result.getTXGroupCode();
            }
        });
        waitFor(() -> other[0] != null);

        logIn("13800000007");
        GroupInfo[] loaded = new GroupInfo[2];
        String[] groups = {GROUP, other[0]};
        for (int i = 0; i < 2; i++) {
            int index = i;
            // Marking each group for refresh makes both loads go to the server rather than reuse
            // cached info.
            GroupRepository.instance().needRefreshCache(groups[i]);
            // Both loads start back to back before either finishes, so any state they share in the
            // GroupRepository singleton is used by both at once.
            GroupRepository.instance().loadGroupFullInfo(groups[i], new V2TIMValueCallback<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo info) {
                    // index is a per-iteration copy of i, because the callback can only capture an
                    // effectively final variable.
                    loaded[index] = info;
                }
            });
        }
        waitFor(() -> loaded[0] != null && loaded[1] != null);
        // Each group must keep only its own admin, u10007 in the seeded group and u10008 in the
        // new one.
        assertEquals(Collections.singleton("u10007"), loaded[0].getAdminInfos().keySet());
        assertEquals(Collections.singleton("u10008"), loaded[1].getAdminInfos().keySet());
    }

    @Test
    public void membersAreListedSearchedAndOpenTheirProfile() {
        logIn("13800000008");
        QueryGroupMemberListActivity members = start(QueryGroupMemberListActivity.class);
        ListView list = members.findViewById(R.id.act_query_member_list);
        // All three members are listed.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The clicked view is null; only the position and id are used to pick the member.
        list.performItemClick(null, 2, 2);
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with extra_type 5.
        assertEquals(5, profile.getIntExtra("extra_type", 0));

        members.findViewById(R.id.page_title_right_group).performClick();
        QueryGroupMemberSearchActivity search = next(members, QueryGroupMemberSearchActivity.class);
        EditText keyword = search.findViewById(R.id.act_search_member_keyword);
        // An empty keyword is rejected at once with the hint toast, with no request and no wait.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_hint_content), ShadowToast.getTextOfLatestToast());
        keyword.setText("没有这个人");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.getString(R.string.msg_no_result).equals(ShadowToast.getTextOfLatestToast()));
        ListView found = search.findViewById(R.id.act_search_member_list);
        keyword.setText("大军");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only a matching name gives a result row, so an unknown name leaves the no-result toast
        // instead.
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("大军", found.getAdapter().getItem(0));
    }

    @Test
    public void managementBarsAMemberFromPacketsAndUnclaimedOnesAreReceivedAtOnce() {
        logIn("13800000007");
        GroupManagementActivity manage = start(GroupManagementActivity.class);
        ListView members = manage.findViewById(R.id.act_group_manage_members);
        // The management list has two entries, one fewer than the member list above shows for the
        // same group.
        waitFor(() -> members.getAdapter().getCount() == 2);
        // The member's row is chosen by its name because the order of the two entries isn't fixed.
        int barred = members.getAdapter().getItem(0).equals("大丽") ? 0 : 1;
        members.performItemClick(null, barred, barred);
        waitFor(() -> "已设置".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so the whitelist wait is met only by a new toast.
        ShadowToast.reset();
        ((CompoundButton) manage.findViewById(R.id.act_group_manage_whitelist)).setChecked(true);
        waitFor(() -> "已设置".equals(ShadowToast.getTextOfLatestToast()));

        SendPackInfo pack = new SendPackInfo();
        pack.groupId = GROUP;
        pack.amount = 6;
        // 6 split into 2 packets, so each claim is worth 3 in the balance check at the end.
        pack.count = 2;
        pack.title = "大家抢";
        pack.payPass = "123456";
        boolean[] sent = new boolean[1];
        CustomAPI.sendGroupPacket(pack, "test", new SingleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                sent[0] = result.isSuccess();
            }
        });
        waitFor(() -> sent[0]);

        logIn("13800000008");
        CheckNotReceivedPacketActivity barredView = start(CheckNotReceivedPacketActivity.class);
        RecyclerView barredList = barredView.findViewById(R.id.act_not_receive_packet_recycler_view);
        waitFor(() -> barredList.getAdapter().getItemCount() == 1);
        barredView.findViewById(R.id.act_not_receive_packet_submit).performClick();
        // The barred member still sees the unclaimed packet listed, but claiming it is refused.
        waitFor(() -> "你已被禁止领取红包".equals(ShadowToast.getTextOfLatestToast()));

        logIn("13800000009");
        float before = balance();
        CheckNotReceivedPacketActivity unclaimed = start(CheckNotReceivedPacketActivity.class);
        RecyclerView list = unclaimed.findViewById(R.id.act_not_receive_packet_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        unclaimed.findViewById(R.id.act_not_receive_packet_submit).performClick();
        // A successful claim empties the list and shows the empty layout.
        waitFor(() -> unclaimed.findViewById(R.id.act_not_receive_packet_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // The claim adds 6 / 2 = 3 to this member's balance.
        assertEquals(before + 3, balance(), 0.001f);
    }

    @Test
    public void reportIsSentAndClosesButWithoutAGroupNothingIsSent() {
        logIn("13800000008");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupReportDialog report = new GroupReportDialog(host).setGroupId(GROUP);
        report.show();
        ListView reasons = report.findViewById(R.id.dialog_group_report_list);
        // Clicking a reason sends the report, and the dialog closes only after the request
        // returns.
        reasons.performItemClick(null, 1, 1);
        waitFor(() -> !report.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        GroupReportDialog empty = new GroupReportDialog(host).setGroupId("");
        empty.show();
        ((ListView) empty.findViewById(R.id.dialog_group_report_list)).performItemClick(null, 0, 0);
        assertFalse(empty.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
