/*
 * Contract for a title bar with left, middle and right text slots plus left and right icons. Pages
 * can set text, icons and click handlers without knowing the layout.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏
 */
public interface ITitleBarLayout {
    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    /**
     * titleRes is a string resource id; position picks which of the three text slots receives it.
     */
    void setTitle(int titleRes, POSITION position);

    TextView getLeftTitle();

    TextView getMiddleTitle();

    TextView getRightTitle();

    ImageView getLeftIcon();

    ImageView getRightIcon();

    void setRightIcon(int resId);

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
