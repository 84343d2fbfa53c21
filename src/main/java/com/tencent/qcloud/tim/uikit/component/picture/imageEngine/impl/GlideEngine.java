/*
 * Loads a drawable resource id into an ImageView with Glide, using the view's own context.
 */
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片
 */
public class GlideEngine {
    public static void loadImage(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }
}
