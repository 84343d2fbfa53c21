/*
 * Measures and empties the app's internal and external cache directories by walking both trees
 * recursively. sizeOf adds up file lengths, and deleteChildren removes contents from the bottom
 * up. A null or missing directory counts as zero bytes, or as already cleared. The two cache
 * directories themselves are kept.
 */
package app.core.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小和清除
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 全部删除成功时返回 true
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteChildren(context.getCacheDir());
        // The external call comes first in the && so it runs even when clearing the internal cache
        // failed.
        return deleteChildren(context.getExternalCacheDir()) && ok;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child is deleted only after all of its own contents were removed, and &= keeps
                // the loop going so that one failure doesn't stop the rest.
                ok &= deleteChildren(child) && child.delete();
            }
        }
        return ok;
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB" and 5242880 gives "5.00MB"; the fixed locale keeps
     * the dot as the decimal separator.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", bytes / (1024f * 1024f));
    }
}
