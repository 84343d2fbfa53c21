/*
 * Global debug flag; it stays false until setDebug is called.
 */
package lib.tools.core.setup;

/**
 * 日志开关
 */
public class LogConfig {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
