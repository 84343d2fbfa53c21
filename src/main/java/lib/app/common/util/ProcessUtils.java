/*
 * Finds the name of a process by its pid in ActivityManager's list of running processes.
 */
package lib.app.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * 进程信息
 */
public class ProcessUtils {

    /**
     * 取不到时返回 null
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) TXApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null list both yield null.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // A linear search; a pid that is not in the list gives null.
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
