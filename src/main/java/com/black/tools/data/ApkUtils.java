package com.black.tools.data;

import android.content.Context;

public class ApkUtils {

    /**
     * The package that installed this app, or null when it was side-loaded.
     */
    public static String getInstallMarkerPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
