package com.welnemex.sdk.core.control;

import android.view.View;
import android.view.Window;

public class DialogControl {

    /**
     * Hides the status and navigation bars. With the sticky immersive flag, a swipe shows them for
     * a moment and then they hide again by themselves.
     */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
