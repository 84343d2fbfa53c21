/*
 * A plain AppCompatTextView subclass with only the XML-inflation constructor, so it cannot be
 * created from a Context alone.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 设置页的文字行
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
