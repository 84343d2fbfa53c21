package lib.core.init;

import android.app.Application;

/**
 * 组件初始化
 */
public class ComponentInitializer {
    public static void init(Application application) {
    }
}
