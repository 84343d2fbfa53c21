/*
 * Looks up colorPrimary through the application context, so it works without an activity; the
 * result is a packed ARGB int.
 */
package com.tencent.qcloud.tim.uikit.utils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * 主题颜色
 */
public class ThemeManager {

    @ColorInt
    public static int getPrimaryColor() {
        return ContextCompat.getColor(TXApplication.getAppContext(), R.color.colorPrimary);
    }
}
