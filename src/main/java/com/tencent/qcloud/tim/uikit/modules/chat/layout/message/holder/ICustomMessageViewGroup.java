/*
 * Lets callers put their own content view or whole item view into a message row, and reach its
 * content container.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可替换内容的消息行
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View contentView);

    void addMessageItemView(View itemView);

    ViewGroup getContentLayout();
}
