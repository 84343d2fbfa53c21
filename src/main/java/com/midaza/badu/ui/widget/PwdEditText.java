/*
 * A numeric password field capped at TEXT_LENGTH digits that changes its text colour when full and
 * passes every change to a listener. The constructor sets the input type, the length filter and
 * the watcher. The colours and the listener are plain fields set afterwards and read on each text
 * change.
 */
package com.midaza.badu.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框：固定位数的数字密码，输入变化时通知监听
 */
public class PwdEditText extends AppCompatEditText {
    /**
     * Used by the length filter and by the full-length colour check, and exposed to callers
     * through getTextLength.
     */
    private static final int TEXT_LENGTH = 6;
    /**
     * Read on each text change, so setting it later takes effect at the next edit and does not
     * recolour the current text.
     */
    private int checkedColor;
    private int defaultColor;
    private OnTextChangeListener listener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops input beyond 6 characters, so reaching the full length means the
        // password is complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 5 digits show defaultColor, and the sixth digit switches to
                // checkedColor.
                setTextColor(s.length() == TEXT_LENGTH ? checkedColor : defaultColor);
                // The listener is optional; when set, it gets the whole text after every change,
                // including deletions.
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public int getTextLength() {
        return TEXT_LENGTH;
    }

    public void setcheckedColorColor(int color) {
        checkedColor = color;
    }

    public void setdefaultColorColor(int color) {
        defaultColor = color;
    }

    /**
     * Replaces any background from the layout with a solid colour.
     */
    public void setBackColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
