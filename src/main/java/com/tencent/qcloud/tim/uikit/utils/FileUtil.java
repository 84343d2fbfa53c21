/*
 * Keeps the app's image directory under its external files area and saves Bitmaps as PNG. Each
 * save first writes to a given file and then registers the image with MediaStore. IMAGE_DIR is
 * filled lazily by initPath. Both insert methods share writePng; one registers by display name for
 * Android 10 and later, and the other registers by file path.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 应用的文件目录
 */
public class FileUtil {
    /**
     * Absolute path of the image directory; it is null until initPath runs.
     */
    public static String IMAGE_DIR;

    /**
     * 建立应用存放图片的目录
     */
    public static void initPath() {
        File dir = new File(TXApplication.getAppContext().getExternalFilesDir(null), "image");
        // mkdirs creates any missing parents and leaves an existing directory as it is.
        dir.mkdirs();
        IMAGE_DIR = dir.getAbsolutePath();
    }

    /**
     * 应用图片目录下的文件
     */
    public static File getExternalImage(String name) {
        if (IMAGE_DIR == null) {
            initPath();
        }
        return new File(IMAGE_DIR, name);
    }

    /**
     * 保存图片到文件并加入系统相册（Android 10 起）
     */
    public static boolean insertImage29(ContentResolver resolver, Bitmap bitmap, File file) {
        // Stops before any MediaStore row is created if the PNG could not be written.
        if (!writePng(bitmap, file)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The bitmap is compressed a second time, straight into the MediaStore entry; the
            // quality value 100 has no effect on lossless PNG.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 保存图片到文件并加入系统相册
     */
    public static boolean insertImage(Context context, Bitmap bitmap, File file) {
        if (!writePng(bitmap, file)) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The DATA column points MediaStore at the file already written instead of copying the
        // bytes.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null;
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
