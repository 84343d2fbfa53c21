/*
 * Stand-in for the Android support library (com.android.support, served only by Google's
 * repository, which is not reachable here) for SmartRefreshLayout 2, which is built against it:
 * what a jetifier would map to AndroidX.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
