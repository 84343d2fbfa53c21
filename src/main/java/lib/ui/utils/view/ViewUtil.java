/*
 * Static view helpers: null-safe text, a single item decoration on a RecyclerView, and inflation
 * without attaching.
 */
package lib.ui.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局和控件的小工具
 */
public class ViewUtil {

    /**
     * 设置文字，null 显示为空
     */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }

    /**
     * 去掉已有的分隔装饰后加上新的，重复绑定时间距不会累加
     */
    public static void setItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        while (recyclerView.getItemDecorationCount() > 0) {
            // Removing index 0 until the count reaches zero clears every decoration; two earlier
            // decorations take two passes.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 加载布局，不加入 parent
     */
    public static View inflate(Context context, int layout, ViewGroup parent) {
        // The parent only supplies layout params; the caller adds the view itself, as a
        // RecyclerView adapter must.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
