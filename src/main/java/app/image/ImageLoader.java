package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.crossgate.R;

import i.d.a.b;
import i.d.a.p.r.d.n_2;
import i.d.a.t.h_2;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * 加载默认图片
     */
    public static void loadDefaultImage(Context context, Object obj, ImageView iv) {
        // Uses the same image_head resource in both builder calls.
        b.D(context)
                .l(obj)
                .a(h_2.X0(new n_2())
                        .B0(R.mipmap.image_head)
                        // 加载失败
                        .z(R.mipmap.image_head))
                .n1(iv);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, Object obj, ImageView iv) {
        b.D(context)
                .l(obj)
                .n1(iv);
    }

    /**
     * image_error comes from the com.midaza.badu R class, not com.crossgate.R.
     */
    public static void loadErrorImage(Context context, Object obj, ImageView iv) {
        b.D(context)
                .l(obj)
                .B0(com.midaza.badu.R.mipmap.image_error)
                .n1(iv);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, Object obj, ImageView iv){
        // Fixed radius of 50 that does not depend on the view size; use loadRoundedImage to choose
        // the radius.
        b.D(context)
                .l(obj)
                .a(h_2.X0(new RoundCornerTransform(50)))
                .n1(iv);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, Object obj, ImageView iv, int radius){
        b.D(context)
                .l(obj)
                .a(h_2.X0(new RoundCornerTransform(radius)))
                .n1(iv);
    }

    /**
     * Same as loadRoundedImage, plus the image_error resource from com.midaza.badu.R.
     */
    public static void loadRoundedImageWithError(Context context, Object obj, ImageView iv, int radius){
        b.D(context)
                .l(obj)
                .B0(com.midaza.badu.R.mipmap.image_error)
                .a(h_2.X0(new RoundCornerTransform(radius)))
                .n1(iv);
    }

}
