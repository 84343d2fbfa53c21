/*
 * Static helpers that start a Glide load of any model into an ImageView, each with a fixed mix of
 * placeholder, error drawable and shape transform. Each call starts a new request bound to the
 * given context's lifecycle.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.crossgate.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * 加载默认图片
     */
    public static void loadDefaultImage(Context context, Object obj, ImageView iv) {
        // Crops to a circle and shows the head image both while loading and when the load fails.
        Glide.with(context)
                .load(obj)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.image_head)
                        // 加载失败
                        .error(R.mipmap.image_head))
                .into(iv);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, Object obj, ImageView iv) {
        // Plain load with no placeholder, error image or transform.
        Glide.with(context)
                .load(obj)
                .into(iv);
    }

    /**
     * image_error comes from the com.midaza.badu R class, not com.crossgate.R.
     */
    public static void loadErrorImage(Context context, Object obj, ImageView iv) {
        // Sets only a placeholder; no error drawable is given.
        Glide.with(context)
                .load(obj)
                .placeholder(com.midaza.badu.R.mipmap.image_error)
                .into(iv);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, Object obj, ImageView iv){
        // Despite being called a circle loader, it uses RoundCornerTransform with a fixed radius
        // of 50 rather than CircleCrop.
        Glide.with(context)
                .load(obj)
                .apply(RequestOptions.bitmapTransform(new RoundCornerTransform(50)))
                .into(iv);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, Object obj, ImageView iv, int radius){
        // The caller picks the radius passed to RoundCornerTransform.
        Glide.with(context)
                .load(obj)
                .apply(RequestOptions.bitmapTransform(new RoundCornerTransform(radius)))
                .into(iv);
    }

    /**
     * Same as loadRoundedImage, plus the image_error resource from com.midaza.badu.R.
     */
    public static void loadRoundedImageWithError(Context context, Object obj, ImageView iv, int radius){
        // The placeholder is set before apply, and apply merges the transform options into the
        // request, so both are kept.
        Glide.with(context)
                .load(obj)
                .placeholder(com.midaza.badu.R.mipmap.image_error)
                .apply(RequestOptions.bitmapTransform(new RoundCornerTransform(radius)))
                .into(iv);
    }

}
