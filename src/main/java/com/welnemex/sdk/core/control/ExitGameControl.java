/*
 * Shows the exit prompt and maps each of its three buttons to one callback method.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;

import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

public class ExitGameControl {

    /**
     * The exit prompt: exit the game, return to it, or cancel (also the back key).
     */
    public static void exitGameDialogPopUp(Activity activity, final ISDK.ExitGameCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.vsdk_exit_message)
                .setPositiveButton(R.string.vsdk_exit_game, (d, w) -> callback.onExitGame())
                .setNegativeButton(R.string.vsdk_return_game, (d, w) -> callback.onReturnGame(true))
                .setNeutralButton(R.string.vsdk_cancel, (d, w) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }
}
