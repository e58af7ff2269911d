/*
 * Returns the package name of whatever installed this app, as the package manager reports it for
 * the app's own package.
 */
package com.black.tools.data;

import android.content.Context;

public class ApkUtils {

    public static String getInstallerPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
