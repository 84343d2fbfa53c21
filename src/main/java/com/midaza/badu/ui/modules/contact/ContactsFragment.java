/*
 * Shows the contact list layout, opens a screen for the tapped entry, and hands any unread apply
 * message to the list's adapter. An ApplyMessage can come from a sticky EventBus event or from the
 * fragment arguments. It waits in pendingApplyMessage until refreshApplyInfo finds an adapter to
 * take it, and is then cleared. refreshApplyInfo runs on every resume (after the contacts reload),
 * when the fragment is shown again, and when an event arrives while the fragment is visible. The
 * fragment registers with the default EventBus in onCreate.
 */
package com.midaza.badu.ui.modules.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseFragment;
import com.midaza.badu.ui.modules.menu.old.LookupOldActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人界面
 */
public class ContactsFragment extends BaseFragment {
    private static final String LOG_TAG = "ContactsFragment";

    @BindView(R.id.contact_layout)
    public ContactLayout mContactLayout;

    /**
     * Message still waiting for the adapter, or null if none is waiting. A newer message replaces
     * an older one that was never delivered, so only the latest reaches the adapter.
     */
    private ApplyMessage pendingApplyMessage;

    /**
     * The arguments bundle starts empty. lazyLoad finds "extra_apply_message" in it only if a
     * caller adds that key before the fragment loads.
     */
    public static ContactsFragment newInstance() {
        ContactsFragment contentFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A message that arrived while the fragment was hidden is delivered here, once the
        // fragment is shown again.
        if (!hidden) {
            refreshApplyInfo();
        }
    }

    /**
     * Because the subscription is sticky, the last MessageEvent posted before registration is
     * delivered as soon as register runs. It arrives on the main thread, so the adapter can be
     * touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event.getData() == null) {
            return;
        }

        Log.d(LOG_TAG, "onMessageEvent: isVisible=" + isVisible() + ", " + event);
        // Only CODE_UNREAD_APPLY carrying an ApplyMessage is handled. Other events are ignored.
        if (event.getWhat() == EventConstants.CODE_UNREAD_APPLY) {
            if (event.getData() instanceof ApplyMessage) {
                pendingApplyMessage = (ApplyMessage) event.getData();
                // If the fragment is not visible, the message stays pending until
                // onHiddenChanged(false) or onResume calls refreshApplyInfo.
                if (isVisible()) {
                    refreshApplyInfo();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    /**
     * The pending message is cleared only after the adapter accepts it. If the adapter is still
     * null, the message is kept for the next call.
     */
    private void refreshApplyInfo() {
        Log.d(LOG_TAG, "refreshApplyInfo: " + pendingApplyMessage);
        if (pendingApplyMessage == null) {
            return;
        }
        ContactAdapter adapter = mContactLayout.getContactListView().getAdapter();
        if (adapter != null) {
            adapter.setApplyMessage(pendingApplyMessage);
            pendingApplyMessage = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContacts();
    }

    @Override
    public void lazyLoad() {
        if (getArguments() != null) {
            // Clearing the arguments after taking the message stops a later lazyLoad from queuing
            // the same message again.
            ApplyMessage applyMessage = getArguments().getParcelable("extra_apply_message");
            if (applyMessage != null) {
                pendingApplyMessage = applyMessage;
                getArguments().clear();
            }
        }
    }

    @Override
    public void initViews() {
        // The title bar's right button opens LookupOldActivity and passes false.
        mContactLayout.getTitleBar().setOnRightClickListener(view -> openLookupOld(view));

        mContactLayout.getContactListView().setOnItemClickListener((position, contactItemBean) -> onItemClick(position, contactItemBean));

        mContactLayout.getContactListView().setCustomTabListener((position, contactItemBean) -> onCustomTabClick(position, contactItemBean));
    }

    public void onLookupClick(View view) {
        LookupOldActivity.start(getContext(), false);
    }

    /**
     * Runs on every onResume, so the list is reloaded each time the fragment comes back to the
     * foreground. The pending apply message is pushed after that reload.
     */
    private void refreshContacts() {
        // 重新加载联系人数据
        mContactLayout.initDefault();
        // 重新刷新申请消息
        refreshApplyInfo();
    }

    /**
     * getIndex is compared with view ids. The three fixed entries open their own screens, and any
     * other item is treated as a contact whose profile opens with type value 3.
     */
    private void onItemClick(int position, ContactItemBean contact) {
        if (isFinishing()) {
            return;
        }
        switch (contact.getIndex()) {
            case R.id.contact_new_friend:
                NewFriendActivity.start(getHostActivity());
                break;
            case R.id.contact_group_notification:
                GroupNotificationActivity.start(getHostActivity());
                break;
            case R.id.contact_my_groups:
                MyGroupsActivity.start(getHostActivity());
                break;
            default:
                ProfileActivity.start(getHostActivity(), contact, 3);
                break;
        }
    }

    /**
     * Handles the same three fixed entries as onItemClick. Unlike onItemClick, it does nothing for
     * ordinary contacts.
     */
    private void onCustomTabClick(int position, ContactItemBean contact) {
        if (isFinishing()) {
            return;
        }
        switch (contact.getIndex()) {
            case R.id.contact_new_friend:
                NewFriendActivity.start(getHostActivity());
                break;
            case R.id.contact_group_notification:
                GroupNotificationActivity.start(getHostActivity());
                break;
            case R.id.contact_my_groups:
                MyGroupsActivity.start(getHostActivity());
                break;
            default:
                break;
        }
    }

    private void openLookupOld(View view) {
        LookupOldActivity.start(getContext(), false);
    }
}
