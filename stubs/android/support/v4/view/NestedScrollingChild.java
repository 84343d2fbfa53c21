/*
 * Stand-in for the Android support library (com.android.support, served only by Google's
 * repository, which is not reachable here) for SmartRefreshLayout 2, which is built against it:
 * what a jetifier would map to AndroidX.
 */
package android.support.v4.view;

public interface NestedScrollingChild {
    boolean isNestedScrollingEnabled();
}
