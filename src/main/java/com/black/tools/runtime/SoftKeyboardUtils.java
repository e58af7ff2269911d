/*
 * Hides the soft keyboard for the given window, using its decor view's token; the activity only
 * supplies the input method service.
 */
package com.black.tools.runtime;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    public static void hideFromDecorView(Activity activity, Window window) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }
}
