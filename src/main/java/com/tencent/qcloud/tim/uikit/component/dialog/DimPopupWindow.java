/*
 * Full-width, wrap-height popup that dims its activity by setting the window alpha to 0.5 in
 * showAtLocation and back to 1 on dismiss. The restore runs from the dismiss listener set in the
 * constructor, so a later setOnDismissListener replaces it and leaves the activity dimmed.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 显示时把后面的界面调暗的弹窗
 */
public class DimPopupWindow extends PopupWindow {
    private static final float DIM_ALPHA = 0.5f;
    private final Activity activity;

    public DimPopupWindow(View contentView, Activity activity) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
