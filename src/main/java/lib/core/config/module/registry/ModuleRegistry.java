/*
 * Keeps the one attached Application in a static field.
 */
package lib.core.config.module.registry;

import android.app.Application;

/**
 * 模块注册：应用创建时接入，终止时断开
 */
public class ModuleRegistry {
    private static Application sApplication;

    public static void attach(Application application) {
        sApplication = application;
    }

    public static void detach(Application application) {
        // Only the same instance clears the field; detaching a different Application leaves it
        // set.
        if (sApplication == application) {
            sApplication = null;
        }
    }
}
