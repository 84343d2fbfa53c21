/*
 * A clickable text strip whose notice listener is just the view's ordinary click listener, so
 * setting one replaces any listener set through setOnClickListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 会话顶部的提示条
 */
public class NoticeLayout extends AppCompatTextView {
    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoticeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
