/*
 * Starts the red-packet screen in its exclusive form for one member of a group. The group id goes
 * in as the chat id, the type is fixed to group and the receiver is passed separately, so all
 * input and sending logic stays in the parent.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 群里发给一个人的专属红包
 */
public class SendExclusiveRedPackActivity extends SendRedPackActivity {

    public static void start(Activity activity, String receiverId, String groupId) {
        Intent intent = new Intent(activity, SendExclusiveRedPackActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, groupId);
        intent.putExtra(EXTRA_CHAT_TYPE, ChatInfo.TYPE_GROUP);
        intent.putExtra(EXTRA_EXCLUSIVE, true);
        intent.putExtra(EXTRA_RECEIVER, receiverId);
        activity.startActivity(intent);
    }
}
