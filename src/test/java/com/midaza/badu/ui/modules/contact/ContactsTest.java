/*
 * Drives the contact screens end to end under Robolectric, one test per flow. Each test logs in
 * with logIn, builds activities, clicks their views, and uses waitFor to wait on results that
 * arrive asynchronously. next(...) picks up the activity started from the current screen, so a
 * flow moves from screen to screen in the order a user would. Friend and group state outlives each
 * activity and each login, so a test plays both sides of a request by logging in again as the
 * other account. befriend and newFriendBadge are shared setup and lookup steps, and PhoneBook
 * answers contact queries for the phone-book test.
 */
package com.midaza.badu.ui.modules.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.MainActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.menu.ContactPersonActivity;
import com.midaza.badu.ui.modules.menu.FriendSendApplyActivity;
import com.midaza.badu.ui.modules.menu.LookupActivity;
import com.midaza.badu.ui.modules.menu.MyCaptureActivity;
import com.midaza.badu.ui.modules.menu.SearchActivity;
import com.midaza.badu.ui.modules.menu.StartGroupChatActivity;
import com.midaza.badu.ui.modules.menu.old.LookupOldActivity;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Contacts: requests, the contact list, profiles, search, phone book, scanning and group chats.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest extends AppTestBase {
    /**
     * Set in setUp and used as the context for the intents the tests build by hand.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so screens that read contacts or use the camera or
        // microphone start without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Wraps a tx code in a ContactItemBean, the form ProfileActivity expects in its
     * "extra_contact" extra.
     */
    private static ContactItemBean user(String txCode) {
        return new ContactItemBean(txCode);
    }

    /** A sends a friend request to B, and B accepts it in New friends. */
    private void befriend(String phoneA, String txB, String phoneB) {
        // The request goes out through ApplyDataSource directly rather than through the screens,
        // so only the accepting side is driven through the UI.
        logIn(phoneA);
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local; onSuccess flips it and waitFor polls it.
        boolean[] sent = new boolean[1];
        new ApplyDataSource().submitFriendApply(txB, "你好", new SingleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                sent[0] = true;
            }
        });
        waitFor(() -> sent[0]);
        // Logging in as B before building NewFriendActivity makes the pending request from A
        // appear in B's list.
        logIn(phoneB);
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.new_friend_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // getView builds a fresh row for position 0, and clicking its agree button works even
        // though the row is never attached to the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.agree).performClick();
        // State 2 is what these tests treat as accepted; the wait ends only once the adapter's
        // item has changed, not just the row view.
        waitFor(() -> ((ApplyData) list.getAdapter().getItem(0)).getState() == 2);
    }

    @Test
    public void friendRequestRefusesLongMessageAndAcceptingMakesFriends() {
        logIn("13800000004");
        // The profile is opened for another account with extra_type 4, and the assertion below
        // expects its action button to offer a friend request.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("extra_contact", user("u10005")).putExtra("extra_type", 4)).setup().get();
        TextView action = profile.findViewById(R.id.act_profile_action);
        // The name arrives from a lookup, so the test waits for it before reading the action
        // button.
        waitFor(() -> "阿红".equals(((TextView) profile.findViewById(R.id.act_profile_name)).getText().toString()));
        assertEquals(profile.getString(R.string.profile_apply_to_be_friends), action.getText().toString());
        action.performClick();
        FriendSendApplyActivity apply = next(profile, FriendSendApplyActivity.class);
        // new char[301] is 301 NUL characters, each replaced, giving 301 characters, one past the
        // 300 limit named in the toast.
        apply.etAdvise.setText(new String(new char[301]).replace('\0', '字'));
        apply.applyBtnButton.performClick();
        assertEquals("当前字数过多，最多只能输入300字", ShadowToast.getTextOfLatestToast());
        apply.etAdvise.setText("我是阿明");
        // Runs the tasks the text change posted to the main looper, so the second click sees the
        // shorter message.
        shadowOf(Looper.getMainLooper()).idle();
        apply.applyBtnButton.performClick();
        waitFor(apply::isFinishing);

        logIn("13800000005");
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.new_friend_list);
        // A count of exactly 1 shows that the earlier refused message created no request.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我是阿明", ((TextView) row.findViewById(R.id.description)).getText().toString());
        row.findViewById(R.id.agree).performClick();
        waitFor(() -> ((ApplyData) list.getAdapter().getItem(0)).getState() == 2);
        // Acceptance is checked on the accepting account by asking FriendAPI about the requester's
        // tx code.
        waitFor(() -> FriendAPI.isFriend("u10004"));
        // A fresh row is built again, because the row from before the accept may no longer match
        // the item's state.
        list.getAdapter().getView(0, null, list).performClick();
        ProfileActivity accepted = next(requests, ProfileActivity.class);
        // Once the two are friends, the profile's action turns from a request into sending a
        // message.
        waitFor(() -> accepted.getString(R.string.send_message).equals(((TextView) accepted.findViewById(R.id.act_profile_action)).getText().toString()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactsFragment contacts = (ContactsFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The contact list view holds its RecyclerView as the first child.
        RecyclerView contactList = (RecyclerView) contacts.mContactLayout.getContactListView().getChildAt(0);
        // Both the adapter count and the laid-out child count are awaited: the click below needs a
        // real child view at index 3, which is the fourth row and the one the test expects to be
        // the new friend.
        waitFor(() -> contactList.getAdapter().getItemCount() == 4);
        waitFor(() -> contactList.getChildCount() == 4);
        contactList.getChildAt(3).performClick();
        ProfileActivity friend = next(main, ProfileActivity.class);
        waitFor(() -> friend.getString(R.string.send_message).equals(((TextView) friend.findViewById(R.id.act_profile_action)).getText().toString()));
        friend.findViewById(R.id.act_profile_action).performClick();
        // The chat is addressed by the friend's tx code, carried in the "chatInfo" extra of the
        // next started intent.
        assertEquals("u10004", ((ChatInfo) shadowOf(friend).getNextStartedActivity().getSerializableExtra("chatInfo")).getId());
    }

    /** The badge on "新的朋友" of the contacts tab the main screen shows. */
    private static TextView newFriendBadge(MainActivity main) {
        // Scans every fragment and keeps the last ContactsFragment found, so this also works on a
        // recreated activity whose fragment list may have been rebuilt.
        ContactsFragment contacts = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactsFragment) {
                contacts = (ContactsFragment) fragment;
            }
        }
        RecyclerView contactList = (RecyclerView) contacts.mContactLayout.getContactListView().getChildAt(0);
        // The test waits for three laid-out rows, and the first row is the one that carries the
        // new-friend badge.
        waitFor(() -> contactList.getChildCount() == 3);
        return contactList.getChildAt(0).findViewById(R.id.contact_item_unread);
    }

    @Test
    public void pendingRequestsShowOnTheContactsTabAfterRotationAndLoggingInAgain() {
        logIn("13800000006");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Looked up once before the message is delivered, so the contacts list is built and
        // showing before the count arrives.
        newFriendBadge(controller.get());
        // A custom message whose JSON carries a count of 2 is delivered to this account; the badge
        // must then show that count.
        V2TIMManager.getMessageManager().deliver(V2TIMManager.getMessageManager()
                .createCustomMessage("{\"type\":\"haoyoushenqing\",\"count\":2}"), "admin", "u10006", null);
        waitFor(() -> "2".equals(newFriendBadge(controller.get()).getText().toString())
                && newFriendBadge(controller.get()).getVisibility() == View.VISIBLE);

        // recreate destroys and rebuilds the activity, as on rotation, so the badge must come back
        // from state kept outside the old instance.
        controller.recreate();
        waitFor(() -> "2".equals(newFriendBadge(controller.get()).getText().toString()));
        // After logging in again as the same account, a newly built MainActivity must still show
        // the count of 2 and keep the badge visible.
        logIn("13800000006");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "2".equals(newFriendBadge(again).getText().toString()) && newFriendBadge(again).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchFromAddContactAndAddFriendFindsAccountsAndSaysWhenNothing() {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactsFragment contacts = (ContactsFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The title bar's right group opens the add-contact screen.
        contacts.mContactLayout.getTitleBar().findViewById(R.id.page_title_right_group).performClick();
        LookupOldActivity addContact = next(main, LookupOldActivity.class);
        addContact.findViewById(R.id.et_add_more).performClick();
        SearchActivity search = next(addContact, SearchActivity.class);
        // Searching with an empty box is refused with the input-hint toast and no request is made.
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_hint_content), ShadowToast.getTextOfLatestToast());
        search.edit_search.setText("13800000002");
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.mRecyclerView.getAdapter().getItemCount() == 1);
        // Nothing lays out the RecyclerView in this test, so it is measured (a 0 spec is
        // unspecified) and laid out by hand, creating a child view to click.
        search.mRecyclerView.measure(0, 0);
        search.mRecyclerView.layout(0, 0, 1000, 1000);
        search.mRecyclerView.getChildAt(0).performClick();
        // The profile is opened with the found account in "extra_contact", and its id must be the
        // tx code of the phone number searched.
        assertEquals("u10002", ((ContactItemBean) next(search, ProfileActivity.class).getIntent().getSerializableExtra("extra_contact")).getId());
        search.edit_search.setText("nobody");
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query that matches no account ends in the no-results toast and starts no profile.
        waitFor(() -> "没有搜索到结果".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.act_main_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not clicked on screen, so its click listener is called directly; the item
        // is found by the string resource id the menu uses as its item id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.string.add_friend_title));
        LookupActivity addFriend = next(main, LookupActivity.class);
        addFriend.edit_search.setText("阿");
        addFriend.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching from the add-friend screen hands the query to a SearchActivity, which is
        // expected to show the same text.
        SearchActivity found = next(addFriend, SearchActivity.class);
        assertEquals("阿", found.edit_search.getText().toString());
        // A one-character nickname fragment matches three accounts, and one of them must carry the
        // expected nickname.
        waitFor(() -> found.mRecyclerView.getAdapter().getItemCount() == 3);
        assertTrue(SearchActivity.getResults(found).stream().anyMatch(user -> "阿红".equals(((LocalUserInfo) user).nickname)));
    }

    /** A phone book with two numbers, one of them registered. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor uses the caller's projection, and each row supplies two values in
            // projection order: the name first, then the number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number uses spaces, and the screen is expected to show it with them removed.
            cursor.addRow(new Object[]{"小红", "138 0000 0002"});
            // This number uses dashes and belongs to no account, so tapping it must produce the
            // unregistered toast.
            cursor.addRow(new Object[]{"张三", "139-0000-0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void phoneBookOpensProfilesOfRegisteredNumbersOnly() {
        logIn("13800000001");
        // Registered under the contacts authority before the screen is built, so the screen's
        // query on setup reaches PhoneBook and the list holds both rows right away.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactPersonActivity phoneBook = Robolectric.buildActivity(ContactPersonActivity.class).setup().get();
        ListView list = phoneBook.mListView;
        assertEquals(2, list.getAdapter().getCount());
        // Shows name and number joined by two spaces, with the number's spaces stripped, e.g. "138
        // 0000 0002" becomes 13800000002.
        assertEquals("小红  13800000002", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Row 1 is the unregistered number, so clicking it only toasts.
        list.performItemClick(null, 1, 1);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(null, 0, 0);
        // The registered number needs a lookup before the profile can start, so the test waits for
        // a started activity rather than reading it at once.
        waitFor(() -> shadowOf(phoneBook).peekNextStartedActivity() != null);
        assertEquals(ProfileActivity.class.getName(), shadowOf(phoneBook).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanningReturnsPeopleAndGroupsAndRefusesOtherCodes() throws Exception {
        logIn("13800000001");
        MyCaptureActivity scan = Robolectric.buildActivity(MyCaptureActivity.class).setup().get();
        // A decoded plain web address is not one of the codes the scanner accepts, so it must
        // toast unsupported.
        scan.handleDecodeResult(new Result("https://example.com", null, null, BarcodeFormat.QR_CODE));
        assertEquals(scan.getString(R.string.msg_unsupported_qr_code), ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("qrcode", ".png");
        // The QR image for one account is fetched from the test backend into a temp file, which is
        // then offered as the picked picture.
        try (InputStream in = new URL(backend.baseUrl() + "/qrcode/u10002.png").openStream()) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        scan.findViewById(R.id.capture_bg_green).performClick();
        // The green area starts a picker for result, and the picked file's URI is fed back as that
        // picker's result.
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(scan::isFinishing);
        // The scan screen finishes with the decoded person in "extra_coded_result", carrying both
        // the id and the display name.
        ContactItemBean person = (ContactItemBean) shadowOf(scan).getResultIntent().getSerializableExtra("extra_coded_result");
        assertEquals("u10002", person.getId());
        assertEquals("小红", person.getAliasOrName());
    }

    @Test
    public void groupChatsCreatedJoinedAndListed() {
        // After this, the logged-in account is the one that accepted, so it has exactly one friend
        // to put in a group.
        befriend("13800000002", "u10003", "13800000003");
        StartGroupChatActivity start = Robolectric.buildActivity(StartGroupChatActivity.class).setup().get();
        // Confirming with no member ticked is refused with the empty-members toast.
        start.mTitleBar.getRightTitle().performClick();
        assertEquals(start.getString(R.string.tips_empty_group_member), ShadowToast.getTextOfLatestToast());
        RecyclerView friends = (RecyclerView) start.mContactListView.getChildAt(0);
        // The only friend is the only row, at index 0.
        waitFor(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        // Clicking the row must tick its check box, which is what the confirm step counts as a
        // chosen member.
        assertTrue(((CheckBox) friends.getChildAt(0).findViewById(R.id.contact_item_check)).isChecked());
        start.mTitleBar.getRightTitle().performClick();
        waitFor(start::isFinishing);
        ChatInfo chat = (ChatInfo) shadowOf(start).getNextStartedActivity().getSerializableExtra("chatInfo");
        // Creating the group opens a chat of group type, and its id is then used to search for the
        // group.
        assertEquals(ChatInfo.TYPE_GROUP, chat.getType());

        logIn("13800000001");
        // extra_type 2 on the search screen is the type under which the group id below finds one
        // result.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("extra_from", 0).putExtra("extra_type", 2)).setup().get();
        search.edit_search.setText(chat.getId());
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.mRecyclerView.getAdapter().getItemCount() == 1);
        search.mRecyclerView.measure(0, 0);
        search.mRecyclerView.layout(0, 0, 1000, 1000);
        search.mRecyclerView.getChildAt(0).performClick();
        ProfileActivity group = next(search, ProfileActivity.class);
        // On a group's profile the action button opens the join request screen.
        group.findViewById(R.id.act_profile_action).performClick();
        FriendSendApplyActivity apply = next(group, FriendSendApplyActivity.class);
        apply.etAdvise.setText("我想加入");
        apply.applyBtnButton.performClick();
        waitFor(apply::isFinishing);

        logIn("13800000003");
        GroupNotificationActivity notices = Robolectric.buildActivity(GroupNotificationActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.group_notice_list);
        // The group creator's notice list must hold exactly the one join request.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.agree).getVisibility());
        row.findViewById(R.id.agree).performClick();
        // Agreeing turns the request's state to 2, after which the joining account lists the
        // group.
        waitFor(() -> ((ApplyData) list.getAdapter().getItem(0)).getState() == 2);

        logIn("13800000001");
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        ListView groupList = groups.findViewById(R.id.act_my_groups_list);
        waitFor(() -> groupList.getAdapter().getCount() == 1);
        // Clicking the group opens ChatActivity for the same group id the creator got.
        groupList.performItemClick(null, 0, 0);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(chat.getId(), ((ChatInfo) open.getSerializableExtra("chatInfo")).getId());

        // Started without a send type, the screen sends a group request, as its title says.
        logIn("13800000004");
        // The copy keeps every other extra of the earlier join request, such as its target group,
        // so only the missing send type differs.
        Intent noType = new Intent(apply.getIntent());
        noType.removeExtra(FriendSendApplyActivity.EXTRA_SEND_TYPE);
        FriendSendApplyActivity groupApply = Robolectric.buildActivity(FriendSendApplyActivity.class, noType).setup().get();
        groupApply.etAdvise.setText("我也想加入");
        groupApply.applyBtnButton.performClick();
        waitFor(groupApply::isFinishing);
    }
}
