/*
 * Shows a short toast centred horizontally at the top of the screen, yOffsetDp below the top edge.
 */
package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.black.tools.res.DensityUtils;

public class ToastUtil {

    /**
     * A toast near the top of the screen, yOffsetDp below it.
     */
    public static void maskShowNormal(Activity activity, String msg, int yOffsetDp) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        // The offset is given in dp and converted to pixels for setGravity.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(activity, yOffsetDp));
        toast.show();
    }
}
