/*
 * Settings row that inflates its own layout and fills the name and content from XML attributes.
 * After that, code changes only the content text.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 设置项的一行：左边名称，右边内容
 */
public class LineControllerView extends LinearLayout {
    private final TextView mContent;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the children found below belong to this row.
        LayoutInflater.from(context).inflate(R.layout.line_controller_view, this);
        TextView name = findViewById(R.id.line_controller_name);
        mContent = findViewById(R.id.line_controller_content);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        name.setText(array.getString(R.styleable.LineControllerView_name));
        // subject sets the starting right-hand text; a missing attribute gives null, which shows
        // nothing.
        mContent.setText(array.getString(R.styleable.LineControllerView_subject));
        // Recycled only after the last read, because the array cannot be used after recycle.
        array.recycle();
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /**
     * The int is a string resource id, not a number to show; convert a number to a String first.
     */
    public void setContent(int content) {
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }
}
