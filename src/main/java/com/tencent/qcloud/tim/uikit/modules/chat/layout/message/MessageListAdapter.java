/*
 * Maps the shared message list onto rows for MessageLayout, with an empty header at position 0 and
 * message i at position i + 1. getItemViewType picks a holder kind from the custom message's type
 * string. onCreateViewHolder wraps the common item layout in the matching holder. onBindViewHolder
 * hands that holder the click listener and its message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCarteHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessagePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * 消息行：红包（1、2、7、8）、转账（6）、名片（10、12），其他为文字
 */
class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PACKET = 1;
    private static final int TYPE_TRANSFER = 2;
    private static final int TYPE_CARTE = 3;

    private final List<MessageInfo> messages;
    private MessageLayout.OnItemClickListener onItemClickListener;

    MessageListAdapter(List<MessageInfo> messages) {
        this.messages = messages;
    }

    void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Positions are shifted by one for the header, so position 3 reads messages.get(2).
        MessageInfo info = messages.get(position - 1);
        // Plain messages, and custom ones with no type string, both render as text rows.
        if (info.getCustomMessage() == null || info.getCustomMessage().getMsgType() == null) {
            return TYPE_TEXT;
        }
        // Matching is on the exact string, so a value like "01" or " 1" falls through to the text
        // row.
        switch (info.getCustomMessage().getMsgType()) {
            case "1":
            case "2":
            case "7":
            case "8":
                return TYPE_PACKET;
            case "6":
                return TYPE_TRANSFER;
            case "10":
            case "12":
                return TYPE_CARTE;
            default:
                return TYPE_TEXT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is an empty Space inside an anonymous subclass, because
            // RecyclerView.ViewHolder is abstract. It is never bound.
            return new RecyclerView.ViewHolder(new Space(parent.getContext())) {
            };
        }
        // Every message kind shares this outer item layout, and each holder inflates its own
        // content into the content frame.
        View item = MessageContentHolder.inflateItem(parent);
        switch (viewType) {
            case TYPE_PACKET:
                return new MessagePacketHolder(item);
            case TYPE_TRANSFER:
                return new MessageTransferHolder(item);
            case TYPE_CARTE:
                return new MessageCarteHolder(item);
            default:
                return new MessageTextHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder fails this check and is skipped. The listener is assigned on every
        // bind because holders are reused.
        if (holder instanceof MessageContentHolder) {
            MessageContentHolder content = (MessageContentHolder) holder;
            content.onItemClickListener = onItemClickListener;
            content.layoutViews(messages.get(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the message count to cover the header, so an empty list still has one row.
        return messages.size() + 1;
    }
}
