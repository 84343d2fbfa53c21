/*
 * Text view shown for empty lists, centred and set to the empty_data string when it is inflated.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 列表为空时的提示
 */
public class EmptyLayout extends AppCompatTextView {
    /**
     * Only the XML constructor exists, so this view cannot be built in code from a Context alone.
     */
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.empty_data);
    }
}
