/*
 * Builds a pressed/normal selector from two drawable resource ids.
 */
package com.black.tools.res;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtils {

    public static StateListDrawable getDrawableSelector(Context context, int normal, int pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, context.getDrawable(pressed));
        // The empty state set matches every state, and a StateListDrawable takes the first match,
        // so this entry has to follow the pressed one.
        selector.addState(new int[]{}, context.getDrawable(normal));
        return selector;
    }
}
