/*
 * Fills a message row's content frame with one text view, picking the bubble background by sender
 * and the text by message kind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 文字消息；其他自定义消息显示为提示文字
 */
public class MessageTextHolder extends MessageContentHolder {
    private TextView text;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        // Looked up from rootView during the base constructor, after the content layout has been
        // inflated into the frame.
        text = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_right_live_group_bg : R.drawable.chat_other_bg);
        // Plain messages show getExtra, shake events show a fixed string, and any other custom
        // message shows its content field.
        if (msg.getCustomMessage() == null) {
            text.setText(String.valueOf(msg.getExtra()));
        } else if (CustomMessageHelper.isShockedEvent(msg) || CustomMessageHelper.isShockedGroupEvent(msg)) {
            text.setText(R.string.shock_message);
        } else {
            text.setText(msg.getCustomMessage().getContent());
        }
    }
}
