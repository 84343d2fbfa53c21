/*
 * Reads the file paths that the Matisse picker placed in its result Intent.
 */
package lib.media.picker;

import android.content.Intent;

import com.zhihu.matisse.Matisse;

import java.util.List;

/**
 * 图片选择器返回的文件路径
 */
public class PickerResult {
    public static List<String> getSelectedPaths(Intent data) {
        return Matisse.obtainPathResult(data);
    }
}
