/*
 * Lets the user pick contacts and create a group chat from them. Picks live in selectedMembers,
 * keyed by contact id. The contact list's select listener changes that map, and a search screen's
 * result replaces it. The create action in the title bar runs submitGroup, which checks the picks,
 * joins their ids with commas and passes them to createGroup. On success the new group's chat
 * opens and this screen closes. On failure the creating flag is cleared so the user can try again.
 */
package com.midaza.badu.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.chat.ChatActivity;
import com.midaza.badu.ui.modules.chat.ChatCreateSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起群聊功能
 */
@SuppressWarnings("ALL")
public class StartGroupChatActivity extends BaseActivity {

    @BindView(R.id.group_create_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_create_chat_member_list)
    public ContactListView mContactListView;
    @BindView(R.id.act_start_group_chat_search_root)
    public LinearLayout root_search;

    /**
     * Set once a create request has been sent and cleared only in onError, so further taps on
     * create do nothing while a request is pending.
     */
    private boolean creating;
    /**
     * Keyed by contact id, so picking the same contact twice keeps one entry. This same map is
     * handed to the search screen and to the list adapter.
     */
    private Map<String, ContactItemBean> selectedMembers = new HashMap<>();
    /**
     * Starts at -1, so neither type check in submitGroup fires unless this changes. For example,
     * index -1 with type 2 leaves groupType at 2.
     */
    private int selectedTypeIndex = -1;
    private int groupType = 2;
    /**
     * Filled from R.array.group_type in init.
     */
    private ArrayList<String> groupTypes = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, StartGroupChatActivity.class);
        starter.putExtra("type", 1);
        context.startActivity(starter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.popup_start_group_chat_activity;

    }

    @Override
    public void initView() {
        // The left icon closes the screen without creating anything.
        mTitleBar.getLeftIcon().setOnClickListener(close -> {
            finish();
        });
        mTitleBar.setTitle(R.string.start_group_chat);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        mTitleBar.getMiddleTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.setTitle(R.string.create, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        mTitleBar.getRightTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The right title reads "create" and runs the same checks as any other create path.
        mTitleBar.getRightTitle().setOnClickListener(v -> submitGroup());
        root_search.setOnClickListener(submit -> {
            // Sends the current picks to the search screen. Its answer comes back through
            // onActivityResult and replaces the picks.
            ChatCreateSearchActivity.start(StartGroupChatActivity.this, selectedMembers);
        });
        init();
    }

    @Override
    public void initData() {

    }


    public void onBackClick(View view) {
        finish();
    }

    /**
     * Uses the bound contact list, so it runs from initView once the views are in place.
     */
    private void init() {
        String[] groupTypesArray = getResources().getStringArray(R.array.group_type);
        groupTypes.addAll(Arrays.asList(groupTypesArray));
        mContactListView.loadDataSource(7);
        // Keeps selectedMembers in step with the list's checkboxes. Selecting adds the contact
        // under its id, and deselecting removes that id. Removing an id that is not in the map
        // leaves the map unchanged.
        mContactListView.setOnSelectChangeListener((membId, isSelected) -> {
            if (isSelected) {
                selectedMembers.put(membId.getId(), membId);
            } else {
                selectedMembers.remove(membId.getId());
            }
        });
    }


    private void onCloseClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        submitGroup();
    }

    private void onSearchClick(View view) {
        ChatCreateSearchActivity.start(StartGroupChatActivity.this, selectedMembers);
    }


    private void onMemberSelectChanged(ContactItemBean member, boolean isSelected) {
        if (isSelected) {
            selectedMembers.put(member.getId(), member);
        } else {
            selectedMembers.remove(member.getId());
        }
    }

    /**
     * Replaces the whole selection with the map from the search screen. It then gives the adapter
     * that same map so the checkmarks match the new picks.
     */
    private void setSelectedMembers(Map<String, ContactItemBean> selectedConversations) {
        selectedMembers.clear();
        selectedMembers.putAll(selectedConversations);
        mContactListView.getAdapter().setSelectSource(selectedMembers);
    }

    /**
     * Checks run in order: a request already pending, then no members picked (shows a toast), then
     * the group-type rule. Only then is the request sent.
     */
    private void submitGroup() {
        if (creating) {
            return;
        }
        if (selectedMembers.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }
        if (selectedTypeIndex > 0 && groupType == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }
        if (selectedTypeIndex == 0) {
            groupType = -1;
        }
        // Joins ids with commas and no trailing separator. For example, ids "a" and "b" give
        // "a,b", in the map's iteration order rather than the order they were picked.
        StringBuilder finalIds = new StringBuilder();
        for (String id : selectedMembers.keySet()) {
            if (finalIds.length() > 0) {
                finalIds.append(",");
            }
            finalIds.append(id);
        }
        createGroup(finalIds.toString());
        // Only onError resets this flag. On success the activity finishes instead.
        creating = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of ChatCreateSearchActivity carry the "select_list" map read below.
        if (requestCode == ChatCreateSearchActivity.REQUEST_CODE) {
            // A search screen that returns without an intent leaves the current picks as they are.
            if (data == null) {
                return;
            }
            @SuppressWarnings("unchecked") Map<String, ContactItemBean> selectedConversations = (Map<String, ContactItemBean>) data.getExtras().getSerializable("select_list");
            setSelectedMembers(selectedConversations);
        }
    }

    /**
     * Shows a loading indicator until the callback arrives.
     */
    private void createGroup(String finalIds) {
        showLoading();
        GroupAPI.createGroup(finalIds, new SimpleCallBack<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult data) {
                hideLoading();
                // The returned group code becomes the chat id, and the group name becomes its
                // title.
                String opengroupId = data.getTXGroupCode();
                String groupName = data.getGroupName();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(ChatInfo.TYPE_GROUP);
                chatInfo.setId(opengroupId);
                chatInfo.setChatName(groupName);
                Intent in = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                in.putExtra("chatInfo", chatInfo);
                startActivity(in);
                // Finishing here means Back from the new chat does not return to this picker.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                creating = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }
        });
    }
}
