/*
 * Start-up hook for debug tools; it is given the application.
 */
package lib.tools.core.setup;

import android.app.Application;

/**
 * 调试工具初始化
 */
public class ToolsInitializer {
    public static void init(Application application) {
    }
}
