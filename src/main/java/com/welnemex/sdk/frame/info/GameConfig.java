/*
 * Caches one boolean resource in a static field so callers can read it without a Context. load
 * must run first, because until then the getter returns the Java default, false.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;

import com.welnemex.sdk.R;

/**
 * Settings that ship with the app (res/values/vsdk_config.xml), loaded at JdGame.onCreate.
 */
public class GameConfig {

    private static boolean loginOpenQuitUiControl;

    public static void load(Context context) {
        loginOpenQuitUiControl = context.getResources().getBoolean(R.bool.vsdk_login_open_quit_ui);
    }

    /**
     * True when the back key on the login dialog opens the exit prompt.
     */
    public static boolean getLoginOpenQuitUiControl() {
        return loginOpenQuitUiControl;
    }
}
