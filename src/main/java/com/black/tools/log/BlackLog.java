/*
 * Writes messages to the Android log under one shared tag, at info, error or debug level, so every
 * SDK line can be filtered by that single tag.
 */
package com.black.tools.log;

import android.util.Log;

public class BlackLog {

    private static final String TAG = "BlackLog";

    public static void showLogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void showLogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void showLogD(String msg) {
        Log.d(TAG, msg);
    }
}
