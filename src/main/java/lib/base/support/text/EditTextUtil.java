/*
 * Small helpers for reading a TextView's text and for building debug log lines.
 */
package lib.base.support.text;

import android.util.Log;
import android.widget.TextView;

/**
 * 输入框文字和字符串拼接
 */
public class EditTextUtil {

    /**
     * 输入框的文字，去掉首尾空白，不为 null
     */
    public static String textOf(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static void logDebug(StringBuilder builder, Object value, String tag) {
        // append changes the builder passed in, so reusing it makes later lines carry earlier
        // values.
        Log.d(tag, builder.append(value).toString());
    }
}
