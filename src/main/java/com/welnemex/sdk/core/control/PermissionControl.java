/*
 * Checks a set of runtime permissions and requests only the ones still missing. When none is
 * missing, it reports success at once. The outcome of a real request arrives through the
 * activity's onRequestPermissionsResult with the given request code, not through this callback.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionControl {

    public static final String[] PERM_SDK_POST_NOTIFICATIONS = {"android.permission.POST_NOTIFICATIONS"};

    public static String compositionRationale(Activity activity, int actionRes, String[] permissions) {
        // Formats the action's string into the vsdk_permission_rationale text.
        return activity.getString(R.string.vsdk_permission_rationale, activity.getString(actionRes));
    }

    /**
     * Asks for the permissions not granted yet; when all are granted the callback hears success at
     * once.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, String rationale,
                                          boolean showRationale, ISDK.Callback<String> callback, boolean mustGrant) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission and requestPermissions on Activity need API level 23 or newer.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, with success.
        if (missing.isEmpty()) {
            callback.onSuccess("");
            return;
        }
        if (showRationale) {
            // The rationale is only a toast, and the system request follows straight away.
            CustomLog.Toast(activity, rationale);
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }
}
