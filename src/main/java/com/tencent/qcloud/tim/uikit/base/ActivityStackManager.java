/*
 * Tracks live activities in creation order and moves the most recently resumed one to the end, so
 * getCurrentActivity returns the screen in front. The list is filled only by
 * ActivityLifecycleHelper. That helper must be registered on the Application before activities are
 * created, or those activities are never tracked.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、未销毁的界面，栈顶为当前界面
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Written only by the lifecycle callbacks below. An entry leaves only when its activity is
     * destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Activity getCurrentActivity() {
        // Null when no tracked activity exists, for example before the first onCreate or after the
        // last onDestroy.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 注册到 Application 上，维护界面栈
     */
    public static class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            INSTANCE.activities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // 回到前台的界面移到栈顶
            if (INSTANCE.activities.remove(activity)) {
                // Re-added only if it was already tracked, so an activity created before the
                // helper was registered is never added here.
                INSTANCE.activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Drops it so the list never keeps a destroyed activity.
            INSTANCE.activities.remove(activity);
        }
    }
}
