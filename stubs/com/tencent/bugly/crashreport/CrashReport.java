/*
 * Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport), whose server cannot be had
 * here. It keeps the strategy it is given and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static UserStrategy sStrategy;

    /**
     * Only keeps the strategy; Bugly itself captures and uploads crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sStrategy = strategy;
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }
}
