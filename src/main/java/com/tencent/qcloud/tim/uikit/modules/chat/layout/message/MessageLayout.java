/*
 * Shows the conversation's messages in a vertical RecyclerView backed by one list shared with
 * MessageListAdapter. The adapter puts a header row at position 0, so list index i is adapter
 * position i + 1. setMessages and addMessage change the list, notify the adapter and scroll to the
 * last row. showItemPopMenu builds the long-press menu that copies a message's text, or removes
 * the message locally and asks the IM SDK to delete it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表。第 0 行是加载更多的头部，消息从第 1 行开始。
 */
public class MessageLayout extends RecyclerView {
    /**
     * Owned here and handed to the adapter by reference. getMessages exposes this same list, so
     * any outside change needs an adapter notify before it shows.
     */
    private final List<MessageInfo> messages = new ArrayList<>();
    private final MessageListAdapter adapter;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageListAdapter(messages);
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        // After the add, size() equals the new message's adapter position because of the header.
        // With 3 messages, the fourth goes to index 3 and position 4.
        adapter.notifyItemInserted(messages.size());
        scrollToEnd();
    }

    private void scrollToEnd() {
        // getItemCount includes the header, so it is always at least 1. The last position is the
        // newest message, or the header when there are no messages.
        if (adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 长按菜单：复制文字、删除
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        // Copy is offered only for messages without a custom payload, because the copied text
        // comes from getExtra.
        if (messageInfo.getCustomMessage() == null) {
            menu.getMenu().add(0, R.string.copy_action, 0, R.string.copy_action);
        }
        menu.getMenu().add(0, R.string.delete_action, 1, R.string.delete_action);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.string.copy_action) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            } else if (index >= 0 && index < messages.size()) {
                // The message is removed from the local list before the SDK call. The adapter is
                // notified only in onSuccess, and onError shows the SDK's description as a toast.
                V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(messages.remove(index).getTimMessage()), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }
                });
            }
            return true;
        });
        menu.show();
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageOnClick(View view, int position, MessageInfo messageInfo);
    }
}
