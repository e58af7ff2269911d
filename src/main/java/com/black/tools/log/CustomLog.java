/*
 * Shows toasts from a string resource or a plain string; only the resource form can choose the
 * long duration.
 */
package com.black.tools.log;

import android.content.Context;

public class CustomLog {

    /**
     * The two-argument resource form always uses the short duration.
     */
    public static void Toast(Context context, int resId) {
        Toast(context, resId, false);
    }

    public static void Toast(Context context, int resId, boolean isLong) {
        android.widget.Toast.makeText(context, resId, isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
