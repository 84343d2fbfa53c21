package app.core.main.util;

import android.net.Uri;

import java.io.File;

/**
 * 文件路径转 Uri
 */
public class UriUtil {
    public static Uri getUriFromPath(String path) {
        if (path.startsWith("content:") || path.startsWith("file:")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
