/*
 * Title bar view that inflates title_bar_layout into itself and keeps references to its groups,
 * texts and icons. Pages set titles and icons through the ITitleBarLayout methods, or reach the
 * views directly through the getters. Click listeners go on the left and right groups, so a tap
 * anywhere on a side's icon or text triggers them.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * 标题栏：左侧返回图标和文字，中间标题，右侧文字和图标
 */
public class TitleBarLayout extends RelativeLayout implements ITitleBarLayout {
    /**
     * Click targets that wrap each side's text and icon.
     */
    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the child views exist whether the bar is built in code or
     * from XML.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
        mLeftGroup = findViewById(R.id.page_title_left_group);
        mRightGroup = findViewById(R.id.page_title_right_group);
        mLeftTitle = findViewById(R.id.page_title_left_text);
        mRightTitle = findViewById(R.id.page_title_right_text);
        mCenterTitle = findViewById(R.id.page_title);
        mLeftIcon = findViewById(R.id.page_title_left_icon);
        mRightIcon = findViewById(R.id.page_title_right_icon);
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // Set on the whole left group, so the icon and the text share one handler.
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    /**
     * Shortcut that puts the title in the middle slot.
     */
    public void setTitle(int titleRes) {
        setTitle(titleRes, POSITION.MIDDLE);
    }

    @Override
    public void setTitle(int titleRes, POSITION position) {
        // A null position throws NullPointerException when the switch reads it.
        switch (position) {
            case LEFT:
                mLeftTitle.setText(titleRes);
                break;
            case RIGHT:
                mRightTitle.setText(titleRes);
                // The right text is made visible here; the left and middle texts keep whatever
                // visibility they had.
                mRightTitle.setVisibility(VISIBLE);
                break;
            case MIDDLE:
                mCenterTitle.setText(titleRes);
                break;
        }
    }

    @Override
    public TextView getLeftTitle() {
        return mLeftTitle;
    }

    @Override
    public TextView getMiddleTitle() {
        return mCenterTitle;
    }

    @Override
    public TextView getRightTitle() {
        return mRightTitle;
    }

    @Override
    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    @Override
    public ImageView getRightIcon() {
        return mRightIcon;
    }

    @Override
    public void setRightIcon(int resId) {
        // Also shows the icon, so a right icon that starts hidden appears as soon as it has an
        // image.
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    /**
     * 深色背景上的白色返回图标
     */
    public void setLeftIconWhite() {
        // Changes only the left icon's image; its visibility is left unchanged.
        mLeftIcon.setImageResource(R.drawable.title_bar_back_white);
    }
}
