/*
 * Exercises ChatActivity end to end for the seeded users: log one user in, open a C2C or group
 * chat from a ChatInfo extra, act through the chat's views, then log in as the other side and open
 * the same chat to see what arrived. Incoming messages are injected with the IM message manager's
 * deliver, called with sender, receiver and group. Rows are checked by laying out the message list
 * by hand and reading its view holders, where the last message is the newest. Payment screens are
 * reached through next and filled by fill; money is compared through balance before and after each
 * log-in.
 */
package com.midaza.badu.ui.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.midaza.badu.ui.modules.menu.FriendSendApplyActivity;
import com.midaza.badu.ui.modules.menu.SearchActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * Chat between the seeded friends 大伟 (u10007), 大丽 (u10008) and 大军 (u10009), and in their group.
 */
public class ChatTest extends AppTestBase {
    /**
     * The group the seeded users share; group chats are opened with this id and TYPE_GROUP.
     */
    private static final String GROUP = "1";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until FriendAPI reports the friend, so the friend list has loaded before a chat with
     * them is opened.
     */
    private void logInWithFriends(String phone, String friend) {
        logIn(phone);
        waitFor(() -> FriendAPI.isFriend(friend));
    }

    private ChatActivity open(String id, int type) {
        return Robolectric.buildActivity(ChatActivity.class, intent(id, type)).setup().get();
    }

    /**
     * The chat name is just the id; the ChatInfo travels as a serializable extra under "chatInfo".
     */
    private Intent intent(String id, int type) {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        info.setType(type);
        info.setChatName(id);
        return new Intent(app, ChatActivity.class).putExtra("chatInfo", info);
    }

    private static ChatLayout layout(Activity chat) {
        return chat.findViewById(R.id.chat_layout);
    }

    private static List<MessageInfo> messages(Activity chat) {
        return layout(chat).getMessageLayout().getMessages();
    }

    /** The newest message; the IM stand-in keeps earlier tests' messages too. */
    private static MessageInfo last(Activity chat) {
        // Throws on an empty list; callers only use it once the chat holds at least one message.
        return messages(chat).get(messages(chat).size() - 1);
    }

    /** The row of the newest message, laid out. */
    private static View row(Activity chat) {
        return row(chat, messages(chat).size() - 1);
    }

    /** The row of a message, laid out. */
    private static View row(Activity chat, int index) {
        // With no window to size it, the list is measured and laid out by hand at 1080 by 20000
        // pixels; only rows that fit in that height get view holders, otherwise the lookup below
        // gives null.
        MessageLayout list = layout(chat).getMessageLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Adapter positions run one ahead of message indexes, so position 0 is no message and
        // index 0 is position 1.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static void send(Activity chat, String text) {
        // The text is set straight into the input field; pressing send does the rest, including
        // dropping text that is only whitespace.
        layout(chat).getInputLayout().getInputText().setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
    }

    /** Taps the newest message, a red packet, and waits for its receive dialog. */
    private static Dialog tapPacket(Activity chat) {
        row(chat).findViewById(R.id.msg_packet_item_layout).performClick();
        // The wait needs a showing dialog that also has the open button, so any other dialog that
        // happens to be showing cannot satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pack_iv_open) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * amount, pwd and submit are view ids on the given screen, so one helper fills the red packet,
     * transfer and exclusive packet screens.
     */
    private static void fill(Activity screen, int amount, String value, int pwd, String payPass, int submit) {
        ((EditText) screen.findViewById(amount)).setText(value);
        ((EditText) screen.findViewById(pwd)).setText(payPass);
        screen.findViewById(submit).performClick();
    }

    @Test
    public void textsAreSentReceivedAndKeptButEmptyOnesAreNot() {
        logInWithFriends("13800000007", "u10008");
        ChatActivity chat = open("u10008", ChatInfo.TYPE_C2C);
        // The notice bar stays hidden in a plain chat between friends.
        assertEquals(View.GONE, layout(chat).getNoticeLayout().getVisibility());
        // Counted before the blank send, so only the change in size is checked.
        int before = messages(chat).size();
        send(chat, "   ");
        assertEquals(before, messages(chat).size());
        send(chat, "你好");
        assertEquals("你好", last(chat).getExtra());
        // Checked both on the message and on its laid-out bubble text.
        assertEquals("你好", ((TextView) row(chat).findViewById(R.id.msg_body_tv)).getText().toString());

        logInWithFriends("13800000008", "u10007");
        ChatActivity other = open("u10007", ChatInfo.TYPE_C2C);
        assertEquals("你好", last(other).getExtra());
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // Sent from u10007 to u10008, the user now logged in, with no group.
        im.deliver(im.createTextMessage("在吗"), "u10007", "u10008", null);
        // Idles so the delivery reaches the chat that is already open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("在吗", last(other).getExtra());

        row(other).findViewById(R.id.msg_left_avatar).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        int count = messages(other).size();
        // The long-pressed row is the newest one, the message just delivered.
        row(other).findViewById(R.id.msg_content_frame).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener with the delete item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.string.delete_action));
        assertEquals(count - 1, messages(other).size());
        // With the newest message gone, the earlier text is last again.
        assertEquals("你好", last(other).getExtra());
        // A newly opened chat also has one fewer, so the deletion is stored, not only removed from
        // this screen.
        assertEquals(count - 1, messages(open("u10007", ChatInfo.TYPE_C2C)).size());

        layout(other).getTitleBar().findViewById(R.id.page_title_right_group).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        layout(other).getTitleBar().findViewById(R.id.page_title_left_group).performClick();
        // The left title button closes the chat.
        assertTrue(other.isFinishing());
    }

    @Test
    public void redPacketIsPaidForOpenedOnceAndDetailed() {
        logInWithFriends("13800000007", "u10008");
        // The sender's balance before paying, for the comparison after payment.
        float balance = balance();
        ChatActivity chat = open("u10008", ChatInfo.TYPE_C2C);
        chat.findViewById(R.id.chat_action_red_pack).performClick();
        SendRedPackActivity pay = next(chat, SendRedPackActivity.class);
        // 500 is more than the balance allows, so payment is refused with that toast.
        fill(pay, R.id.act_send_pack_amount, "500", R.id.act_send_pack_pay_pwd, "123456", R.id.act_send_pack_submit);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The right amount with a wrong pay password is refused with its own toast.
        fill(pay, R.id.act_send_pack_amount, "10", R.id.act_send_pack_pay_pwd, "000000", R.id.act_send_pack_submit);
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(pay, R.id.act_send_pack_amount, "10", R.id.act_send_pack_pay_pwd, "123456", R.id.act_send_pack_submit);
        // The pay screen finishes only after a successful payment.
        waitFor(pay::isFinishing);
        assertEquals("1", last(chat).getCustomMessage().getMsgType());
        // The balances are floats, so they are compared within 0.001.
        assertEquals(balance - 10, balance(), 0.001f);

        logInWithFriends("13800000008", "u10007");
        float received = balance();
        ChatActivity other = open("u10007", ChatInfo.TYPE_C2C);
        tapPacket(other).findViewById(R.id.pack_iv_open).performClick();
        // Opening starts the detail screen; the wait ends once that start has been recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RedPackDetailActivity detail = next(other, RedPackDetailActivity.class);
        ListView receipts = detail.findViewById(R.id.act_pack_detail_list);
        // The receipt list fills asynchronously; it must end up with exactly one entry, this
        // receiver's.
        waitFor(() -> receipts.getAdapter().getCount() == 1);
        assertEquals(received + 10, balance(), 0.001f);
        // The bubble in the open chat switches to the received text.
        assertEquals(other.getString(R.string.red_pack_received),
                ((TextView) row(other).findViewById(R.id.msg_packet_tv_state)).getText().toString());

        // Reopened, the chat shows it received, and a tap opens its details.
        ChatActivity again = open("u10007", ChatInfo.TYPE_C2C);
        assertEquals(other.getString(R.string.red_pack_received),
                ((TextView) row(again).findViewById(R.id.msg_packet_tv_state)).getText().toString());
        // A packet already received opens its details directly, with no receive dialog.
        row(again).findViewById(R.id.msg_packet_item_layout).performClick();
        next(again, RedPackDetailActivity.class);
    }

    @Test
    public void transferMovesMoneyAndIsMarkedReceived() {
        // Logs in as the receiver first only to record its balance before the transfer.
        logInWithFriends("13800000008", "u10007");
        float received = balance();
        logInWithFriends("13800000007", "u10008");
        ChatActivity chat = open("u10008", ChatInfo.TYPE_C2C);
        chat.findViewById(R.id.chat_action_transfer).performClick();
        TransferCashActivity pay = next(chat, TransferCashActivity.class);
        fill(pay, R.id.act_transfer_amount, "5", R.id.act_transfer_pay_pwd, "123456", R.id.act_transfer_submit);
        // The transfer screen finishes only after payment succeeds.
        waitFor(pay::isFinishing);
        assertEquals("6", last(chat).getCustomMessage().getMsgType());

        logInWithFriends("13800000008", "u10007");
        // The receiver's balance has already grown before the chat is even opened.
        assertEquals(received + 5, balance(), 0.001f);
        ChatActivity other = open("u10007", ChatInfo.TYPE_C2C);
        row(other).findViewById(R.id.msg_transfer_item_layout).performClick();
        TransferInfoActivity info = next(other, TransferInfoActivity.class);
        // The amount is shown with the currency sign and two decimals.
        assertEquals("¥5.00", ((TextView) info.findViewById(R.id.act_transfer_info_amount)).getText().toString());
        assertEquals(other.getString(R.string.red_pack_received),
                ((TextView) row(other).findViewById(R.id.msg_transfer_tv_message)).getText().toString());
        // A newly opened chat shows the same state, so the received mark is stored.
        assertEquals(other.getString(R.string.red_pack_received),
                ((TextView) row(open("u10007", ChatInfo.TYPE_C2C)).findViewById(R.id.msg_transfer_tv_message)).getText().toString());
    }

    @Test
    public void businessCardIsSentAndOpensThatProfile() {
        // Waits for u10009 as a friend, since the card sent below is that user's; the chat itself
        // is with u10008.
        logInWithFriends("13800000007", "u10009");
        ChatActivity chat = open("u10008", ChatInfo.TYPE_C2C);
        chat.findViewById(R.id.chat_action_carte).performClick();
        SendCarteActivity carte = next(chat, SendCarteActivity.class);
        carte.findViewById(R.id.act_send_carte_search).performClick();
        SearchActivity search = next(carte, SearchActivity.class);
        search.edit_search.setText("大军");
        // Starts the search through the editor action, as the keyboard's search key would.
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.mRecyclerView.getAdapter().getItemCount() == 1);
        // Specs of 0 are UNSPECIFIED, then a 1000 by 1000 layout, so the single result row exists
        // as child 0.
        search.mRecyclerView.measure(0, 0);
        search.mRecyclerView.layout(0, 0, 1000, 1000);
        search.mRecyclerView.getChildAt(0).performClick();
        // Picking the result closes both the search and the card screens and sends the card.
        waitFor(() -> search.isFinishing() && carte.isFinishing());
        assertEquals("大军", ((TextView) row(chat).findViewById(R.id.carte_name)).getText().toString());
        row(chat).findViewById(R.id.msg_carte_item_layout).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        // The profile intent carries the carded contact, not the chat partner.
        assertEquals("u10009", ((ContactItemBean) profile.getSerializableExtra("extra_contact")).getId());
    }

    @Test
    public void groupPacketsAndAnExclusiveOneOnlyItsMemberOpens() {
        logIn("13800000007");
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // Gives the group a message from u10008, so the newest row carries that member's avatar.
        im.deliver(im.createTextMessage("大家好"), "u10008", null, GROUP);
        ChatActivity chat = open(GROUP, ChatInfo.TYPE_GROUP);
        row(chat).findViewById(R.id.msg_left_avatar).performLongClick();
        // The long press opens an item dialog; its second item starts the exclusive packet screen
        // for that member.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SendExclusiveRedPackActivity pay = next(chat, SendExclusiveRedPackActivity.class);
        fill(pay, R.id.act_send_pack_amount, "3", R.id.act_send_pack_pay_pwd, "123456", R.id.act_send_pack_submit);
        waitFor(pay::isFinishing);
        assertEquals("8", last(chat).getCustomMessage().getMsgType());

        logIn("13800000009");
        ChatActivity other = open(GROUP, ChatInfo.TYPE_GROUP);
        // u10009 is not the member the packet is for, so a tap only shows the refusal toast.
        row(other).findViewById(R.id.msg_packet_item_layout).performClick();
        assertEquals(other.getString(R.string.red_packet_receive_error_prompt_a), ShadowToast.getTextOfLatestToast());

        logIn("13800000008");
        float balance = balance();
        ChatActivity member = open(GROUP, ChatInfo.TYPE_GROUP);
        tapPacket(member).findViewById(R.id.pack_iv_open).performClick();
        waitFor(() -> shadowOf(member).peekNextStartedActivity() != null);
        // The member the packet names receives the full 3.
        assertEquals(balance + 3, balance(), 0.001f);

        // A packet for the group, two shares: the sender's count is kept.
        member.findViewById(R.id.chat_action_red_pack).performClick();
        SendRedPackActivity group = next(member, SendRedPackActivity.class);
        ((EditText) group.findViewById(R.id.act_send_pack_count)).setText("2");
        fill(group, R.id.act_send_pack_amount, "4", R.id.act_send_pack_pay_pwd, "123456", R.id.act_send_pack_submit);
        waitFor(group::isFinishing);
        logIn("13800000009");
        float before = balance();
        ChatActivity third = open(GROUP, ChatInfo.TYPE_GROUP);
        // Clears the recorded dialogs, so tapPacket's wait cannot be met by the dialog u10008 saw
        // earlier.
        ShadowDialog.reset();
        tapPacket(third).findViewById(R.id.pack_iv_open).performClick();
        waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
        // 4 split into two shares; the asserted gain of 2 is one share.
        assertEquals(before + 2, balance(), 0.001f);
    }

    @Test
    public void mentionPicksAMemberAndTheMentionedSeesTheBar() {
        logIn("13800000007");
        ChatActivity chat = open(GROUP, ChatInfo.TYPE_GROUP);
        EditText input = layout(chat).getInputLayout().getInputText();
        // Appending "@" to the input is enough to open the member picker.
        input.getText().append("@");
        StartGroupMemberSelectActivity select =
                next(chat, StartGroupMemberSelectActivity.class);
        ListView members = select.findViewById(R.id.group_member_select_list);
        // The member list loads asynchronously and must end with two entries.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // Picks the first entry, passing no view, position 0 and id 0.
        members.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The pick inserts "@", the member's name and a trailing space.
        assertEquals("@大丽 ", input.getText().toString());
        chat.findViewById(R.id.chat_send_btn).performClick();

        logIn("13800000008");
        ChatActivity mentioned = open(GROUP, ChatInfo.TYPE_GROUP);
        // The mentioned user sees the at-info bar with the at-me text as soon as the chat opens.
        assertEquals(View.VISIBLE, layout(mentioned).getAtInfoLayout().getVisibility());
        assertEquals(mentioned.getString(R.string.ui_at_me), layout(mentioned).getAtInfoLayout().getText().toString());

        // Clearing the group's records (event 257) empties the open chat.
        MessageEventHelper.sendEvent(EventConstants.CODE_CLEAR_RECORD, GROUP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages(mentioned).isEmpty());
    }

    /**
     * The screenshot listeners are process-wide, so chats left open by other tests would answer
     * too; the graphics mode gives this test a sandbox of its own, where no other chat was opened.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotInAGroupChatIsReportedOnce() {
        logIn("13800000007");
        // A chat fully destroyed before the real one opens; the count below would exceed one if it
        // still answered.
        Robolectric.buildActivity(ChatActivity.class, intent(GROUP, ChatInfo.TYPE_GROUP)).setup().pause().stop().destroy();
        open(GROUP, ChatInfo.TYPE_GROUP);
        // A change under the external images URI with a screenshot file name is what the chat
        // reports.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Screenshot_1.png"), null);
        waitFor(() -> !backend.screenshotAlerts.isEmpty());
        // A second wait whose condition already holds, so anything queued behind the first alert
        // can land before the count.
        waitFor(() -> true);
        assertEquals(1, backend.screenshotAlerts.size());
        // The alert records the sender and the group joined by "@".
        assertEquals("u10007@" + GROUP, backend.screenshotAlerts.get(0));
    }

    @Test
    public void shockVibratesTheOtherSideAtMostOnceAMinute() {
        logInWithFriends("13800000007", "u10008");
        ChatActivity chat = open("u10008", ChatInfo.TYPE_C2C);
        chat.findViewById(R.id.chat_action_shock).performClick();
        // The shock goes out as a custom message whose type CustomMessageHelper reads as
        // "chuoyichuo".
        waitFor(() -> "chuoyichuo".equals(CustomMessageHelper.typeOf(last(chat))));

        logIn("13800000008");
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // The receiving side gets a custom message with the same type field, delivered directly to
        // u10008.
        im.deliver(im.createCustomMessage("{\"type\":\"chuoyichuo\"}"), "u10007", "u10008", null);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Cancelling clears the vibrating state, so the check below sees only the second delivery.
        vibrator.cancel();
        im.deliver(im.createCustomMessage("{\"type\":\"chuoyichuo\"}"), "u10007", "u10008", null);
        // A second shock within the minute does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void backgroundMessageIsNotifiedAndOpensItsChat() {
        logIn("13800000008");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // IMPORTANCE_CACHED marks the app's process as not in the foreground, the state in which a
        // message becomes a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[]{app.getPackageName()};
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        im.deliver(im.createTextMessage("晚上见"), "u10007", "u10008", null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Read with no idle or wait: the notification is expected as soon as deliver returns.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("大伟", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent must resolve to ChatActivity, with the sender's id in its ChatInfo.
        assertEquals(ChatActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("u10007", ((ChatInfo) open.getSerializableExtra("chatInfo")).getId());

        // A message from someone else then opens that other chat.
        im.deliver(im.createTextMessage("我也在"), "u10009", "u10008", null);
        // The first entry is read again, so the newer notification must be the one found there.
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("大军", shadowOf(notification).getContentTitle().toString());
        open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("u10009", ((ChatInfo) open.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void bannedNoticeFromTheOfficialAccountLogsOut() {
        logIn("13800000008");
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // A text with this content from "guanfang" is treated as a ban notice.
        im.deliver(im.createTextMessage("该账户已被封禁"), "guanfang", "u10008", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的账号被封禁", ShadowToast.getTextOfLatestToast());
        // The empty token shows the user was logged out.
        assertTrue(AccountManager.instance().getUserToken().isEmpty());
    }

    @Test
    public void memberAvatarInAGroupOpensTheMemberProfileWithItsInviter() {
        logIn("13800000008");
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // A message from u10009 in the group, so the newest row shows that member's avatar.
        im.deliver(im.createTextMessage("我是大军"), "u10009", null, GROUP);
        ChatActivity chat = open(GROUP, ChatInfo.TYPE_GROUP);
        row(chat).findViewById(R.id.msg_left_avatar).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // A group member avatar passes extra_type 5, which the profile screen receives below.
        assertEquals(5, intent.getIntExtra("extra_type", 0));
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        View apply = profile.findViewById(R.id.member_profile_send_apply);
        // The apply button appears only after the profile's data has loaded.
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.member_profile_id).getVisibility());
        TextView inviter = profile.findViewById(R.id.member_profile_inviter_info).findViewById(R.id.line_controller_content);
        // The inviter line is the group_invited_by text formatted with the inviter's name.
        waitFor(() -> inviter.getText().toString().equals(profile.getString(R.string.group_invited_by, "大伟")));
        apply.performClick();
        assertEquals(FriendSendApplyActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Left at once: the replies that come afterwards find the page gone.
        Robolectric.buildActivity(ProfileActivity.class, intent).setup().pause().stop().destroy();
        // Run after the destroy, so the late replies arrive while this test is still running.
        settle();
    }
}
