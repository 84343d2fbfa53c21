/*
 * Stand-in for the Android support library (com.android.support, served only by Google's
 * repository, which is not reachable here) for SmartRefreshLayout 2, which is built against it:
 * what a jetifier would map to AndroidX.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
