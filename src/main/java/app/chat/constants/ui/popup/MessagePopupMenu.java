/*
 * Shows a two-item list dialog for a message in a group and passes the stored group id and message
 * to the chosen OnActionListener method. setData stores both values and returns this, so it chains
 * into show. The click handler reads the fields and the listener only when an item is tapped, so a
 * listener must be set before then.
 */
package app.chat.constants.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;

import com.midaza.badu.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 群聊里长按别人头像的菜单：@他、发专属红包
 */
public class MessagePopupMenu {
    private final Activity activity;
    private String groupId;
    private MessageInfo messageInfo;
    private OnActionListener listener;

    public MessagePopupMenu(Activity activity) {
        this.activity = activity;
    }

    public MessagePopupMenu setData(String groupId, MessageInfo messageInfo) {
        this.groupId = groupId;
        this.messageInfo = messageInfo;
        return this;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(R.string.at_member), activity.getString(R.string.avatar_operating_b)},
                        (dialog, which) -> {
                            // Item 0 is the at-member entry, and any other index, which here can
                            // only be 1, is the exclusive red pack.
                            if (which == 0) {
                                listener.onInputAt(groupId, messageInfo);
                            } else {
                                listener.onExclusiveRedPack(groupId, messageInfo);
                            }
                        })
                .show();
    }

    public interface OnActionListener {
        void onInputAt(String groupId, MessageInfo messageInfo);

        void onExclusiveRedPack(String groupId, MessageInfo messageInfo);
    }
}
