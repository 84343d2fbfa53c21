/*
 * Holds process-wide debug switches in static fields that start false. One is inverted by a toggle
 * that shows a long toast with its new value; callers set the other directly.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.util.Map;

public class DebugTools {
    private static boolean sPresentCustomAsText;
    private static boolean sHideSocialFunction;

    public static boolean isPresentCustomAsText() {
        return sPresentCustomAsText;
    }

    public static void toggleCustomMessage() {
        // Each call inverts the flag, so two calls restore it.
        sPresentCustomAsText = !sPresentCustomAsText;
        ToastUtil.toastLongMessage("PresentCustomAsText : " + sPresentCustomAsText);
    }

    // Intentionally does nothing.
    public static void actualDebugAPI(Map<String, String> sParams) {
    }

    public static boolean isHideSocialFunction() {
        return sHideSocialFunction;
    }

    public static void setHideSocialFunction(boolean hide) {
        sHideSocialFunction = hide;
    }
}
