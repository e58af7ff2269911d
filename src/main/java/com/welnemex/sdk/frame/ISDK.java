/*
 * Callback types handed to the game: the generic Callback with success, error and cancel, a
 * listener for red-point updates by type and state, and a callback for the exit-game choices.
 */
package com.welnemex.sdk.frame;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * What the SDK hands back to the game.
 */
public interface ISDK {

    interface Callback<T> {
        /**
         * Layouts here call exactly one of the three methods per request; NativeShareUtils and
         * OrderLayout only call onSuccess or onError.
         */
        void onSuccess(T t);

        void onError(ErrorInfo errorInfo);

        void onCancel();
    }

    interface CustomerRedPointListener {
        boolean updateView(int type, int state);
    }

    interface ExitGameCallback {
        void onCancel();

        void onExitGame();

        void onReturnGame(boolean b);
    }
}
