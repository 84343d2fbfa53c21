/*
 * Runs one chat screen on top of ChatLayout. It reads a ChatInfo from the fragment arguments in
 * onCreate, then wires the title bar, message list, input and an action panel once the view is
 * inflated. Clicks on custom messages are dispatched by message type. Red-pack-style types go
 * through queryPacketState, which asks the server for a state and then either opens a receive
 * dialog or the detail screen, while transfer and card types open their own activities. The
 * per-message custom int is the shared state that picks what the dialog shows, and it is written
 * before refreshMessageItem redraws that row. EventBus registration in onCreate is undone in
 * onDestroy, and group chats also report screenshots to the server.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackState;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.ScreenshotListenManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.contact.ProfileActivity;

import com.bumptech.glide.Glide;
import app.chat.constants.ui.popup.MessagePopupMenu;
import app.chat.constants.ui.panel.action.ChatActionPanel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate must fill chatInfo before onCreateView runs initViews,
 * because initViews, the action panel gates and loadChatData all read chatInfo.
 */
public class ChatFragment extends BaseFragment {
    /**
     * Set in onCreateView right before initViews looks up the chat layout inside it.
     */
    private View rootView;
    private TitleBarLayout titleBar;
    private ChatLayout chatLayout;

    /**
     * Deserialized from the "chatInfo" argument. Its id is compared against the helper, official
     * and customer TX codes to decide which controls are hidden.
     */
    private ChatInfo chatInfo;
    /**
     * Taken from the host activity in onCreate, used for 500 ms vibrations after a successful
     * shock or screenshot report, and cancelled in onDestroy.
     */
    private Vibrator vibrator;
    /**
     * Holds the dialog most recently built by showReceivePackDialog. Every dismiss path acts on
     * this field, so each new dialog replaces the previous reference.
     */
    private Dialog receivePackDialog;
    /**
     * Registered only for group chats in onCreate. Each shot sends the group id to the server, and
     * the phone vibrates only when the response succeeds and a vibrator exists; errors are
     * ignored.
     */
    private ScreenshotListenManager.OnScreenShotListener screenShotListener = new ScreenshotListenManager.OnScreenShotListener() {
        @Override
        public void onShot(String imagePath) {
            // The group info comes from chatLayout, which loadChatData fills through
            // loadGroupInfo.
            String groupId = chatLayout.getGroupInfo().getGroupId();
            CustomAPI.sendScreenShotNotify(groupId, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(BaseResult response) {
                    if (response.isSuccess() && vibrator != null) {
                        vibrator.vibrate(500);
                    }
                }
            });
        }
    };

    //获取 @ 用户的类型
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        // A null or empty list yields 0, which makes updateAtInfoLayout hide the banner.
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean atMe = false;
        boolean atAll = false;
        // Flags accumulate across all entries: type 1 sets the "me" flag, type 2 sets the "all"
        // flag, type 3 sets both, and any other type is ignored.
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == 1) {
                atMe = true;
            } else if (atInfo.getAtType() == 2) {
                atAll = true;
            } else if (atInfo.getAtType() == 3) {
                atAll = true;
                atMe = true;
            }
        }
        // Worked examples: [1] gives 1, [2, 2] gives 2, and [1, 2] gives 3, the same as a single
        // type-3 entry. The result is the case key used by updateAtInfoLayout.
        if (atAll && atMe) {
            return 3;
        } else if (atAll) {
            return 2;
        } else if (atMe) {
            return 1;
        }
        return 0;
    }

    //点击红包
    private void handleRedPackClick(final CustomMessageBean messageBean, MessageInfo messageInfo, int position, int state) {
        // Compares wall-clock milliseconds with the bean's dateTime, so dateTime acts as an
        // epoch-millisecond deadline.
        boolean isOverdue = System.currentTimeMillis() > messageBean.getDateTime();
        // The sender's own messages skip the receiver check and always ask the server.
        if (messageInfo.isSelf()) {
            queryPacketState(messageBean, position, messageInfo);
        } else {
            final String userId = AccountManager.instance().getUserId();
            final String receiverId = String.valueOf(messageBean.getReceiverId());
            // The numeric receiver id is turned into a string and compared with the logged-in user
            // id. On a mismatch a toast is shown and no server call is made.
            if (!userId.equals(receiverId)) {
                ToastUtil.toastShortMessage(getString(R.string.red_packet_receive_error_prompt_a));
                return;
            }
            // With custom int 0 and not yet overdue, the server is queried. With 0 and past the
            // deadline, the int is set to 2 and the dialog opens locally in its overdue layout.
            // Any other value goes straight to the detail screen. Example: custom int 0 and a
            // dateTime one second ago leads to setCustomInt(2) and then the overdue dialog.
            if (messageInfo.getCustomInt() == 0 && !isOverdue) {
                queryPacketState(messageBean, position, messageInfo);
            } else if (messageInfo.getCustomInt() == 0) {
                messageInfo.setCustomInt(2);
                showReceivePackDialog(messageBean, messageInfo, position);
            } else {
                openRedPackDetail(messageBean, messageInfo);
            }
        }
    }

    private void initViews() {
        // initDefault runs before setChatInfo so the layout's default parts exist when the chat
        // info is applied.
        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        titleBar = chatLayout.getTitleBar();

        // For the helper and official accounts, both the profile icon and the whole input layout
        // are hidden, so nothing can be typed in these chats.
        if (chatInfo.getId().equals(AccountManager.instance().getHelperTXCode())
                || chatInfo.getId().equals(AccountManager.instance().getOfficialTXCode())) {
            titleBar.getRightIcon().setVisibility(View.GONE);
            chatLayout.getInputLayout().setVisibility(View.GONE);
        }

        // For the customer account only the right icon is hidden; the input stays usable.
        if (chatInfo.getId().equals(AccountManager.instance().getCustomerTXCode())) {
            titleBar.getRightIcon().setVisibility(View.GONE);
        }

        // Tapping the notice opens the current chat's profile with contact type 1.
        chatLayout.getNoticeLayout().setOnNoticeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(getHostActivity(), chatInfo, 1);
            }
        });

        titleBar.setOnLeftClickListener(v -> onBackClick(v));
        // Only one-to-one chats get a right-click handler; group chats keep the title bar's own
        // behavior.
        if (chatInfo.getType() == ChatInfo.TYPE_C2C) {
            titleBar.setOnRightClickListener(v -> onProfileClick(v));
        }

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The popup receives position minus one, while refreshMessageItem elsewhere uses
                // the adapter position unchanged.
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Four early exits stop the profile from opening: a null message, the user's own
                // message, a finishing host, or a sender that is one of the three service
                // accounts.
                if (null == messageInfo) {
                    return;
                }
                if (messageInfo.isSelf()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                if (messageInfo.getFromUser().equals(AccountManager.instance().getCustomerTXCode()) ||
                        messageInfo.getFromUser().equals(AccountManager.instance().getHelperTXCode()) ||
                        messageInfo.getFromUser().equals(AccountManager.instance().getOfficialTXCode()))
                    return;

                String userID = messageInfo.getFromUser();
                ContactItemBean contactItemBean = new ContactItemBean(userID);
                // Contact type 1 is used for one-to-one messages. Group messages switch to 5 and
                // also carry the group id from the underlying IM message when that message is
                // present.
                int contactType = 1;
                if (messageInfo.isGroup()) {
                    contactType = 5;
                    V2TIMMessage v2TIMMessage = messageInfo.getTimMessage();
                    if (v2TIMMessage != null) {
                        String groupID = v2TIMMessage.getGroupID();
                        contactItemBean.setGroupTXCode(groupID);
                    }
                }
                ProfileActivity.start(getHostActivity(), contactItemBean, contactType);
            }

            @Override
            public boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
                // Only in group chats, and only for other members' avatars, does a popup with
                // mention and exclusive-red-pack actions appear. The method returns true in every
                // case, so the long click is always consumed.
                if (chatInfo != null && chatInfo.isGroup()) {
                    if (messageInfo != null && !messageInfo.isSelf()) {
                        MessagePopupMenu menu = new MessagePopupMenu(getHostActivity()).setData(chatInfo.getId(), messageInfo);
                        menu.setListener(new MessagePopupMenu.OnActionListener() {
                            @Override
                            public void onInputAt(String groupId, MessageInfo messageInfo) {
                                String fromUser = messageInfo.getFromUser();
                                String nickname = messageInfo.getAliasOrName();
                                // Inserts the nickname and user id as a mention with the last flag
                                // true, stops the message list from intercepting touches, and then
                                // raises the soft keyboard.
                                chatLayout.getInputLayout().updateInputText(nickname, fromUser, true);
                                chatLayout.getMessageLayout().requestDisallowInterceptTouchEvent(true);
                                chatLayout.getInputLayout().showSoftInput();
                            }

                            @Override
                            public void onExclusiveRedPack(String groupId, MessageInfo messageInfo) {
                                String fromUser = messageInfo.getFromUser();
                                // Opens the exclusive red pack sender aimed at the pressed member
                                // within this group.
                                SendExclusiveRedPackActivity.start(getHostActivity(), fromUser, groupId);
                            }
                        });
                        menu.show();
                    }
                }
                return true;
            }

            @Override
            public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
                // Only messages carrying a custom bean are handled; a click on any other message
                // does nothing.
                if (messageInfo != null && messageInfo.getCustomMessage() != null) {
                    CustomMessageBean messageBean = messageInfo.getCustomMessage();
                    // Message types are compared as strings. Type "1" branches first on group
                    // versus one-to-one.
                    boolean isRedPack = "1".equals(messageBean.getMsgType());

                    Log.i(TAG, "onMessageOnClick, isGroup:" + messageInfo.isGroup() + "===" + messageInfo.getExtra() + "\n" + messageInfo.toShortString()
                            + "\n" + messageBean.toString());

                    boolean isOverdue = System.currentTimeMillis() > messageBean.getDateTime();
                    if (isRedPack) {
                        // In a group the custom int alone decides the path, with no receiver
                        // check: 0 and fresh queries the server, 0 and overdue marks 2 and shows
                        // the dialog, and any other value opens the detail screen.
                        if (messageInfo.isGroup()) { //群组
                            Log.d(TAG, "===onMessageOnClick, CustomInt: " + messageInfo.getCustomInt());
                            if (messageInfo.getCustomInt() == 0 && !isOverdue) {
                                queryPacketState(messageBean, position, messageInfo);
                            } else if (messageInfo.getCustomInt() == 0) {
                                //用户手动点击可以显示弹框
                                messageInfo.setCustomInt(2);
                                showReceivePackDialog(messageBean, messageInfo, position);
                            } else {
                                openRedPackDetail(messageBean, messageInfo);
                            }
                        } else {
                            // In a one-to-one chat the sender queries the server on every click,
                            // whatever the custom int holds.
                            if (messageInfo.isSelf()) {
                                queryPacketState(messageBean, position, messageInfo);
                            } else {
                                Log.d(TAG, "===onMessageOnClick Type:" + messageInfo.getCustomInt() + "===");
                                if (messageInfo.getCustomInt() == 0 && !isOverdue) {
                                    queryPacketState(messageBean, position, messageInfo);
                                } else if (messageInfo.getCustomInt() == 0) {
                                    //用户手动点击可以显示弹框
                                    messageInfo.setCustomInt(2);
                                    showReceivePackDialog(messageBean, messageInfo, position);

                                } else {
                                    openRedPackDetail(messageBean, messageInfo);
                                }
                            }
                        }
                    } else if ("8".equals(messageBean.getMsgType())) {
                        //从 extra 中补上 qunid
                        try {
                            // For type "8", the extra's "qunid" is copied into the bean before any
                            // server call, because receivePacket passes getGroupId for this type.
                            // A parse failure is only printed, and the bean keeps its previous
                            // group id.
                            JSONObject object = new JSONObject(messageInfo.getExtra().toString());
                            if (object.has("qunid")) {
                                messageBean.setGroupId(object.getInt("qunid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isOverdue = System.currentTimeMillis() > messageBean.getDateTime();
                        // From here the flow matches handleRedPackClick: the sender queries the
                        // server, and any other user must match receiverId before the custom int
                        // decides the path.
                        if (messageInfo.isSelf()) {
                            queryPacketState(messageBean, position, messageInfo);
                        } else {
                            final String userId = AccountManager.instance().getUserId();
                            final String receiverId = String.valueOf(messageBean.getReceiverId());
                            if (!userId.equals(receiverId)) {
                                ToastUtil.toastShortMessage(getString(R.string.red_packet_receive_error_prompt_a));
                                return;
                            }
                            if (messageInfo.getCustomInt() == 0 && !isOverdue) {
                                queryPacketState(messageBean, position, messageInfo);
                            } else if (messageInfo.getCustomInt() == 0) {
                                //用户手动点击可以显示弹框
                                messageInfo.setCustomInt(2);
                                showReceivePackDialog(messageBean, messageInfo, position);
                            } else {
                                openRedPackDetail(messageBean, messageInfo);
                            }
                        }
                    } else if ("6".equals(messageBean.getMsgType())) {

                        // Transfer clicks are ignored while the host is finishing.
                        if (isFinishing()) return;
                        //转账
                        if (messageInfo.getCustomInt() == 0) {
                            // The first click on an unmarked transfer sets the custom int to 3 and
                            // redraws the row. The info screen opens on every click.
                            messageInfo.setCustomInt(3);
                            refreshMessageItem(position);
                        }
                        TransferInfoActivity.start(getHostActivity(), messageBean);
                    } else if ("2".equals(messageBean.getMsgType())
                            || "7".equals(messageBean.getMsgType())) {
                        // Types "2" and "7" open the detail screen directly, with no state query.
                        openRedPackDetail(messageBean, messageInfo);
                    } else if ("10".equals(messageBean.getMsgType())
                            || "12".equals(messageBean.getMsgType())) {
                        // Types "10" and "12" open a profile for the TX code carried in the bean,
                        // using a new ChatInfo that has only its id set.
                        ChatInfo contactItemBean = new ChatInfo();
                        contactItemBean.setId(messageBean.getmBeiTuiRenTxcode());
                        ProfileActivity.start(getHostActivity(), contactItemBean, 1);
                    }
                }

            }
        });

        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                // Builds a GroupInfo from the current chat's id and name. The picked member comes
                // back through onActivityResult.
                GroupInfo info = new GroupInfo();
                info.setId(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                StartGroupMemberSelectActivity.startForResult(getHostActivity(), info);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                // Reports the live-room request as handled without starting anything.
                return true;
            }
        });

        // Loading runs last, so the layout, listeners and visibility rules are in place before
        // messages arrive.
        loadChatData();
    }

    private void openRedPackDetail(final CustomMessageBean messageBean, MessageInfo messageInfo) {
        // The chat type passed on is 2 for group messages and 1 otherwise, together with the
        // packet id and a false flag.
        int chatType = messageInfo.isGroup() ? 2 : 1;
        RedPackDetailActivity.start(getHostActivity(), messageBean.getId(), chatType, false);
    }

    private void onBackClick(View view) {
        // Finishing is skipped when there is no host or it is already finishing, so a second tap
        // cannot call finish again.
        if (getHostActivity() == null || isFinishing()) {
            return;
        }
        getHostActivity().finish();
    }

    private void onProfileClick(View view) {

        if (isFinishing()) {
            return;
        }

        ProfileActivity.start(getHostActivity(), chatInfo, 1);
    }

    /**
     * Acts on whichever dialog receivePackDialog currently holds, so showReceivePackDialog must
     * have created one first.
     */
    private void dismissAndReceive(final CustomMessageBean messageBean, final MessageInfo messageInfo, int position, View view) {
        receivePackDialog.dismiss();
        receivePacket(messageBean, messageInfo, position);
    }

    /**
     * Same precondition as above: the field must hold a built dialog before it is dismissed and
     * the detail screen opened.
     */
    private void dismissAndOpenDetail(final CustomMessageBean messageBean, final MessageInfo messageInfo, View view) {
        receivePackDialog.dismiss();
        openRedPackDetail(messageBean, messageInfo);
    }

    private void dismissDialog(View view) {
        receivePackDialog.dismiss();
    }

    /**
     * The loading indicator shown here is hidden in both the error and the success callback. An
     * error shows the exception message as a long toast.
     */
    private void queryPacketState(final CustomMessageBean messageBean, int position, final MessageInfo messageInfo) {
        showLoading();
        CustomAPI.getPacketState(messageBean, new SimpleCallBack<ResultWrapper<RedPackState>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackState> response) {
                hideLoading();
                RedPackState redPackState = response.data;
                int state = 0;
                try {
                    // Type "8" reads zsState and every other type reads state. If parsing throws,
                    // the exception is printed and state stays 0.
                    if ("8".equals(messageBean.getMsgType())) {
                        state = StringUtil.parseInt(redPackState.zsState);
                    } else {
                        state = StringUtil.parseInt(redPackState.state);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Both a successful response and a non-negative state are needed to act on the
                // result.
                if (response.isSuccess() && state >= 0) {
                    // For type "8": state 5 shows the dialog with the current custom int, state 2
                    // marks 1 and opens the detail screen, and any other state opens the detail
                    // screen without touching the custom int.
                    if ("8".equals(messageBean.getMsgType())) {
                        if (state == 5) {
                            showReceivePackDialog(messageBean, messageInfo, position);
                        } else if (state == 2) {
                            messageInfo.setCustomInt(1);
                            openRedPackDetail(messageBean, messageInfo);
                        } else {
                            openRedPackDetail(messageBean, messageInfo);
                        }
                    } else {
                        // For the other types: 1 shows the dialog; 3 marks 1, then the sender of a
                        // one-to-one packet gets the detail screen while everyone else gets the
                        // dialog in its hand_slow layout; 4 on one's own message resets to 0 and
                        // opens the detail screen; anything else marks 1 and opens the detail
                        // screen. Example: state 3 for a group member sets 1, and the dialog hides
                        // its open button.
                        if (state == 1) {
                            showReceivePackDialog(messageBean, messageInfo, position);
                        } else if (state == 3) {
                            messageInfo.setCustomInt(1);
                            if (messageInfo.isSelf() && !messageInfo.isGroup()) {
                                openRedPackDetail(messageBean, messageInfo);
                            } else {
                                showReceivePackDialog(messageBean, messageInfo, position);
                            }
                        } else if (state == 4 && messageInfo.isSelf()) {
                            messageInfo.setCustomInt(0);
                            openRedPackDetail(messageBean, messageInfo);
                        } else {
                            messageInfo.setCustomInt(1);
                            openRedPackDetail(messageBean, messageInfo);
                        }
                    }

                    // Redraws the row after every successful branch so the bubble reflects the new
                    // custom int.
                    refreshMessageItem(position);

                } else {
                    // An empty failure message is dropped silently. For type "8", a message
                    // containing the expiry wording acts only on one's own message: it marks 2,
                    // opens the detail screen and refreshes the row. Any other message is shown as
                    // a toast.
                    if (!TextUtils.isEmpty(response.msg)) {
                        if (response.msg.contains("已过期") && "8".equals(messageBean.getMsgType())) {
                            //过期了
                            if (messageInfo.isSelf()) {
                                messageInfo.setCustomInt(2);
                                openRedPackDetail(messageBean, messageInfo);
                                refreshMessageItem(position);
                            }
                        } else {
                            ToastUtil.toastLongMessage(response.msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * One callback serves all three endpoints. An error shows the failure string. On success the
     * server message is always toasted, but the row is marked 1, the detail screen opened and the
     * row refreshed only when the response succeeded and the host is not finishing.
     */
    private void receivePacket(final CustomMessageBean messageBean, final MessageInfo messageInfo, int position) {
        showLoading();
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_receive_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess() && !isFinishing()) {
                    //刷新
                    messageInfo.setCustomInt(1);
                    openRedPackDetail(messageBean, messageInfo);
                    refreshMessageItem(position);
                }
            }
        };

        // The endpoint is chosen by the chat's group flag and the message type. Group with type
        // "8" claims by the bean's group id, filled from "qunid" in the click handler. Other group
        // packets and one-to-one packets pass the receiver id to their own endpoints.
        if (chatInfo.isGroup()) {
            if ("8".equals(messageBean.getMsgType())) {
                CustomAPI.receiveExclusiveRedPack(messageBean.getId(), messageBean.getGroupId(), callBack);
            } else {
                CustomAPI.receiveGroupPacket(messageBean.getId(), messageBean.getReceiverId(), callBack);
            }
        } else {
            CustomAPI.receivePacket(messageBean.getId(), messageBean.getReceiverId(), callBack);
        }
    }

    /**
     * The server triggers the shock. Success vibrates this device for 500 ms, a rejected request
     * shows the server message, and a network error shows the generic action_failed toast.
     */
    private void shockFriend(String friendId) {
        CustomAPI.shockedFriend(friendId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                if (response.isSuccess()) {
                    vibrator.vibrate(500);
                } else {
                    ToastUtil.toastShortMessage(response.msg);
                }
            }
        });
    }

    /**
     * Works like shockFriend but addresses the group id, with the same vibration and toast
     * handling.
     */
    private void shockGroup(String groupId) {
        CustomAPI.shockedGroup(groupId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                if (response.isSuccess()) {
                    vibrator.vibrate(500);
                } else {
                    ToastUtil.toastShortMessage(response.msg);
                }
            }
        });
    }

    private void showReceivePackDialog(final CustomMessageBean messageBean, final MessageInfo messageInfo, int position) {
        // Nothing is shown when getHostActivity() returns null.
        if (getHostActivity() == null) {
            return;
        }
        //弹出红包接收

        receivePackDialog = new Dialog(getHostActivity(), R.style.MyDialog);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests made after content is set.
        receivePackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receivePackDialog.setContentView(R.layout.popup_receive_pack);

        ImageView avatar = receivePackDialog.findViewById(R.id.pack_sender_avatar);
        TextView sender = receivePackDialog.findViewById(R.id.pack_tv_sender);
        TextView title = receivePackDialog.findViewById(R.id.pack_tv_title);
        ImageView open = receivePackDialog.findViewById(R.id.pack_iv_open);
        Group overdueLayout = receivePackDialog.findViewById(R.id.pack_time_out_group);
        TextView detail = receivePackDialog.findViewById(R.id.pack_tv_look);

        // Glide shows image_head while loading and also when the avatar URL fails.
        Glide.with(getContext()).load(messageBean.getAvatarUrl())
                .placeholder(R.mipmap.image_head)
                .error(R.mipmap.image_head).into(avatar);
        sender.setText(getString(R.string.red_pack_sender, messageBean.getNickname()));
        title.setText(messageBean.getName());

        // The custom int picks the layout: 2 shows only the overdue group; 1 shows the detail link
        // with the hand_slow title; any other value shows the open button, plus the detail link
        // when the packet is the user's own in a group.
        if (messageInfo.getCustomInt() == 2) {
            overdueLayout.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        } else if (messageInfo.getCustomInt() == 1) {
            //被抢完了
            overdueLayout.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
            title.setText(R.string.hand_slow);
        } else {
            open.setVisibility(View.VISIBLE);
            detail.setVisibility(View.GONE);
            if (messageInfo.isGroup() && messageInfo.isSelf()) {
                detail.setText(R.string.check_receive_detail);
                detail.setVisibility(View.VISIBLE);
            }
            // Opening dismisses the dialog first and then claims through receivePacket, which
            // refreshes the row on success.
            open.setOnClickListener(v -> {
                receivePackDialog.dismiss();
                receivePacket(messageBean, messageInfo, position);
            });
            overdueLayout.setVisibility(View.GONE);
        }
        // The detail listener is attached in every layout, even when the link is hidden.
        detail.setOnClickListener(v -> {
            receivePackDialog.dismiss();
            openRedPackDetail(messageBean, messageInfo);
        });
        receivePackDialog.findViewById(R.id.pack_iv_close).setOnClickListener(v -> {
            receivePackDialog.dismiss();
        });
        // The row is refreshed after showing because callers may have just set the custom int, for
        // example to 2 on an overdue click.
        receivePackDialog.show();
        refreshMessageItem(position);
    }

    private void updateAtInfoLayout() {
        // Cases 1 to 3 show the banner with the matching text, 0 hides it, and the default leaves
        // the banner unchanged.
        switch (getAtInfoType(chatInfo.getAtInfoList())) {
            case 0:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            case 1:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_me));
                break;
            case 2:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all));
                break;
            case 3:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all_me));
                break;
            default:

        }
    }

    /**
     * This method is public and does nothing when chatInfo is null. Load-more is enabled before
     * group info and messages load, and the at-banner is updated last.
     */
    public void loadChatData() {
        if (chatInfo == null) {
            return;
        }
        chatLayout.setLoadMore(true);
        // 加载聊天会话数据
        chatLayout.loadGroupInfo(chatInfo);
        chatLayout.loadMessages();
        updateAtInfoLayout();
    }

    /**
     * There is no effect if the message list has no adapter yet. Exceptions thrown by the notify
     * call are printed instead of propagated.
     */
    private void refreshMessageItem(int position) {
        try {
            RecyclerView.Adapter adapter = chatLayout.getMessageLayout().getAdapter();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. A member pick with RESULT_OK inserts the selected
        // member's name card and id into the input.
        if (data == null) {
            return;
        }
        if (requestCode == StartGroupMemberSelectActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("user_id_select");
                String name = data.getStringExtra("user_namecard_select");
                // Unlike the popup mention, the last flag is false here. The extras keys match the
                // bundle keys read for CODE_DING_GROUP_MEMBER.
                chatLayout.getInputLayout().updateInputText(name, id, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the method returns before chatInfo, the vibrator or the EventBus
        // registration are set up.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // The vibrator is obtained through the host activity's system services.
        vibrator = (Vibrator) getHostActivity().getSystemService(getHostActivity().VIBRATOR_SERVICE);

        // Only group chats register and start the screenshot listener. onDestroy removes it
        // whatever the chat type.
        if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
            ScreenshotListenManager.instance().addOnScreenShotListener(screenShotListener);
            ScreenshotListenManager.instance().startListening();
        }

        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (chatInfo == null) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it, and the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        initViews();


        // Created after initViews so chatLayout exists when the panel is attached to it.
        ChatActionPanel actionPanel = new ChatActionPanel(getHostActivity());
        actionPanel.setListener(new ChatActionPanel.Listener() {
            @Override
            public void onRedPack() {
                // Red packs are allowed only in group or friend chats. Otherwise the notice toast
                // appears. The current chat id and type are passed with false and an empty string.
                if (!(chatInfo.isGroup() || chatInfo.isFriend())) {
                    ToastUtil.toastShortMessage(R.string.chat_notice_content);
                    return;
                }
                SendRedPackActivity.start(getHostActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType(), false, "");
            }

            @Override
            public void onTransfer() {
                if (!isFinishing()) {
                    // A transfer is allowed when the user's own TX code is the customer code, when
                    // chatting with the customer account, or in group and friend chats. The whole
                    // check is skipped while the host is finishing.
                    final String userId = AccountManager.instance().getTXCode();
                    final String receiveId = AccountManager.instance().getCustomerTXCode();
                    //可以给客服转账
                    if (userId.equals(receiveId)
                            || chatLayout.getChatInfo().getId().equals(AccountManager.instance().getCustomerTXCode())
                            || chatLayout.getChatInfo().isGroup()
                            || chatLayout.getChatInfo().isFriend()) {
                        TransferCashActivity.start(getHostActivity(), chatInfo);
                    } else {
                        ToastUtil.toastShortMessage(R.string.chat_notice_content);
                        return;
                    }
                }
            }

            @Override
            public void onCarte() {
                // Business cards use the same group-or-friend gate as red packs.
                if (!(chatInfo.isGroup() || chatInfo.isFriend())) {
                    ToastUtil.toastShortMessage(R.string.chat_notice_content);
                    return;
                }
                SendCarteActivity.start(getHostActivity(), chatInfo.getType(), chatLayout.getChatInfo().getId());
            }

            @Override
            public void onShock() {
                // Group chats always shock the group. One-to-one chats shock only friends and
                // otherwise show the notice toast.
                if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
                    shockGroup(chatLayout.getChatInfo().getId());
                } else {
                    if (chatInfo.isFriend()) {
                        shockFriend(chatLayout.getChatInfo().getId());
                    } else {
                        ToastUtil.toastShortMessage(R.string.chat_notice_content);
                        return;
                    }
                }
            }
        });
        // Attached only after the listener is set, so panel actions have a handler from the start.
        actionPanel.attachTo(chatLayout);
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy so no event is delivered to a destroyed fragment. The
        // chat is then exited, vibration cancelled and the screenshot listener removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        ScreenshotListenManager.instance().removeOnScreenShotListener(screenShotListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback stops whenever the fragment pauses, so audio does not keep playing off
        // screen.
        AudioPlayer.getInstance().stopPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Events arrive on the main thread. CODE_CLEAR_RECORD with this chat's id clears the data
        // provider, and CODE_FRIEND_APPLY_PASSED rechecks the friendship for this chat's user.
        // CODE_DING_GROUP_MEMBER inserts a selected mention from its bundle.
        if (event.getWhat() == EventConstants.CODE_CLEAR_RECORD) {
            // Non-string data is ignored. TextUtils.equals tolerates a null id, and a match clears
            // the data provider.
            if (event.getData() instanceof String) {
                String groupId = (String) event.getData();
                if (TextUtils.equals(groupId, chatInfo.getId())) {
                    chatLayout.setDataProvider(null);
                }
            }
        } else {
            if (event.getWhat() == EventConstants.CODE_FRIEND_APPLY_PASSED) {
                // The data is cast to CharSequence, so this event must carry a text user id.
                CharSequence userId = (CharSequence) event.getData();
                if (TextUtils.equals(userId, chatInfo.getId())) {
                    chatLayout.checkFriendship();
                }
            } else if (event.getWhat() == EventConstants.CODE_DING_GROUP_MEMBER) {
                // Reads the same "user_id_select" and "user_namecard_select" keys as
                // onActivityResult and inserts the mention with the last flag false.
                Bundle bundle = (Bundle) event.getData();
                String id = bundle.getString("user_id_select");
                String atList = bundle.getString("user_namecard_select");
                chatLayout.getInputLayout().updateInputText(atList, id, false);
            }
        }
    }
}
