/*
 * Shows friends in a RecyclerView filled from FriendAPI.loadFriendList. They appear either as the
 * contact book with three fixed head rows on top or as a checkable friend list. The adapter is
 * created by the first loadDataSource call. The three listener setters only store their listener
 * and push all three to the adapter once it exists, so they may be called before or after loading.
 * Every successful load clears and refills the contacts list in place and tells the adapter to
 * redraw.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：通讯录（头部行加好友）或可勾选的好友
 */
public class ContactListView extends LinearLayout {
    /**
     * 通讯录：新的朋友、群通知、我的群聊和好友
     */
    public static final int DATA_TYPE_CONTACT = 1;
    /**
     * 可勾选的好友，建群时使用
     */
    public static final int DATA_TYPE_SELECT_FRIEND = 7;

    private final RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter constructor; loads clear and refill it, and
     * the field is never reassigned.
     */
    private final List<ContactItemBean> contacts = new ArrayList<>();
    /**
     * Null until the first loadDataSource call, so getAdapter returns null before then.
     */
    private ContactAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener customTabListener;
    private OnSelectChangedListener onSelectChangedListener;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ContactAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        bindListeners();
    }

    public void setCustomTabListener(OnItemClickListener listener) {
        customTabListener = listener;
        bindListeners();
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        onSelectChangedListener = listener;
        bindListeners();
    }

    /**
     * Sends all three listeners together, so setting one never drops the others. Before the
     * adapter exists this does nothing, and loadDataSource binds them later.
     */
    private void bindListeners() {
        if (adapter != null) {
            adapter.setListeners(onItemClickListener, customTabListener, onSelectChangedListener);
        }
    }

    /**
     * 读取好友，按拼音排序后显示
     */
    public void loadDataSource(final int dataSource) {
        // Only the first call creates the adapter, so the first dataSource fixes the selectable
        // mode. A later call with another type reloads rows but keeps that mode.
        if (adapter == null) {
            // Selectable is true only for DATA_TYPE_SELECT_FRIEND (7); DATA_TYPE_CONTACT (1) or
            // any other value gives a plain list.
            adapter = new ContactAdapter(contacts, dataSource == DATA_TYPE_SELECT_FRIEND);
            // Listeners are bound before setAdapter, so handlers set earlier are in place before
            // any row can be clicked.
            bindListeners();
            recyclerView.setAdapter(adapter);
        }
        FriendAPI.loadFriendList(new SimpleCallBack<List<ContactItemBean>>() {
            @Override
            public void onError(ApiException e) {
                // On failure the current rows are left as they are and only the error message is
                // shown.
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(List<ContactItemBean> friends) {
                // Sorting happens before the head rows are added, so the sort never moves them.
                new IndexBarDataHelperImpl().sortSourceDatas(friends);
                // Rows are cleared only when the reply arrives, so the old rows stay visible while
                // loading; with two overlapping loads, the later reply decides the final rows.
                contacts.clear();
                // Contact-book mode adds three head rows in this order: new friends, group
                // notifications, my groups. For example, 5 friends give 8 rows, with the friends
                // at positions 3 to 7.
                if (dataSource == DATA_TYPE_CONTACT) {
                    contacts.add(headRow(R.id.contact_new_friend, R.string.new_friend));
                    contacts.add(headRow(R.id.contact_group_notification, R.string.group_notification));
                    contacts.add(headRow(R.id.contact_my_groups, R.string.my_groups));
                }
                contacts.addAll(friends);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a head row whose id string and index are both the given view id, for example
     * R.id.contact_new_friend; the nickname is the resolved string resource.
     */
    private ContactItemBean headRow(int index, int name) {
        ContactItemBean row = new ContactItemBean(String.valueOf(index));
        row.setIndex(index);
        row.setNickname(getContext().getString(name));
        return row;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
