/*
 * Base holder for one message row built from message_adapter_item. The constructor inflates the
 * subclass's content layout into the content frame, then lets the subclass look up its views.
 * layoutViews places the avatar on the sender's side, attaches the frame next to it, and shows the
 * nickname for others in group chats. It then fetches the sender's profile to load the avatar and
 * update the name, wires the click listeners, and finally calls layoutVariableViews for the
 * content.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.Collections;
import java.util.List;

/**
 * 一条消息：头像、昵称和气泡，气泡里的内容由子类填入。自己发的在右边。
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ViewGroup msgContentFrame;
    public MessageLayout.OnItemClickListener onItemClickListener;
    private final ImageView leftAvatar;
    private final ImageView rightAvatar;
    private final TextView nickname;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        msgContentFrame = itemView.findViewById(R.id.msg_content_frame);
        leftAvatar = itemView.findViewById(R.id.msg_left_avatar);
        rightAvatar = itemView.findViewById(R.id.msg_right_avatar);
        nickname = itemView.findViewById(R.id.msg_nickname);
        // Runs inside the base constructor, so getVariableLayout and initVariableViews execute
        // before the subclass constructor body and before subclass field initializers. A field
        // initializer in a subclass would overwrite what initVariableViews set.
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /**
     * 头像、昵称和左右位置，再填内容
     */
    public void layoutViews(final MessageInfo msg, final int position) {
        boolean self = msg.isSelf();
        leftAvatar.setVisibility(self ? View.GONE : View.VISIBLE);
        rightAvatar.setVisibility(self ? View.VISIBLE : View.GONE);
        ImageView avatar = self ? rightAvatar : leftAvatar;
        // The frame's layout params are cast to RelativeLayout params, so the frame must sit
        // directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgContentFrame.getLayoutParams();
        // Both side rules are cleared first because holders are reused. A row last bound to
        // someone else's message still carries RIGHT_OF, which would otherwise remain alongside
        // LEFT_OF.
        params.removeRule(RelativeLayout.LEFT_OF);
        params.removeRule(RelativeLayout.RIGHT_OF);
        params.addRule(self ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, avatar.getId());
        msgContentFrame.setLayoutParams(params);
        // Only group messages from other people show a nickname.
        nickname.setVisibility(msg.isGroup() && !self ? View.VISIBLE : View.GONE);
        nickname.setText(msg.getAliasOrName());
        // The reply callback uses the avatar and msg captured in this bind. It stores the fetched
        // nickname back into the MessageInfo.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(msg.getFromUser()),
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> users) {
                        // An empty result loads a null url, and Glide then shows the head image.
                        String face = users.isEmpty() ? null : users.get(0).getFaceUrl();
                        Glide.with(avatar.getContext()).load(face).placeholder(R.mipmap.image_head)
                                .error(R.mipmap.image_head).into(avatar);
                        if (!users.isEmpty()) {
                            msg.setAliasOrName(users.get(0).getNickName());
                            nickname.setText(msg.getAliasOrName());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // The adapter assigns onItemClickListener before each bind. These handlers call it without
        // a check, so it must be non-null by the time the user taps.
        avatar.setOnClickListener(v -> onItemClickListener.onUserIconClick(v, position, msg));
        avatar.setOnLongClickListener(v -> onItemClickListener.onUserIconLongClick(v, position, msg));
        // Returning true consumes the long press.
        msgContentFrame.setOnLongClickListener(v -> {
            onItemClickListener.onMessageLongClick(v, position, msg);
            return true;
        });
        // Runs last, so the subclass's settings, such as the frame background, apply after the
        // common layout.
        layoutVariableViews(msg, position);
    }

    /**
     * 消息行的根布局
     */
    public static View inflateItem(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item, parent, false);
    }
}
