/*
 * Reads and writes strings in the app-private "vsdk" preferences file.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesControl {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("vsdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
