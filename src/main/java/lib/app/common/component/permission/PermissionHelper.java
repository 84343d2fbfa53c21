/*
 * Static wrappers over the AndroidX compat permission API.
 */
package lib.app.common.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检查和申请，结果回到 Activity.onRequestPermissionsResult
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        // True only for an actual grant; a denied permission and a never-requested permission both
        // report false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns at once; the user's answer arrives later, carrying the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
