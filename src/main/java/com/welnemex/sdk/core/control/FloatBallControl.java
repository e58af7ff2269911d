/*
 * Adds a float ball button over the game's activity after a login. Tapping it opens a menu with
 * the player's points and an account safety entry. initIntegralInfo fills the shared points field
 * from the gateway and passes the reply's red point values to the game's listener. The menu shows
 * 0 points until such a reply has arrived. afterLogin and showFloatBallMenu both need JdGame's
 * activity to be set.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.AccountSafeDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.jdgame.JdGame;

/**
 * The float ball over the game after a login, and its menu.
 */
public class FloatBallControl {

    private static final String TAG_BALL = "vsdk_float_ball";
    /**
     * Holds the last value from a successful points reply: 0 until one arrives, and left unchanged
     * when a request fails.
     */
    private static int points;

    public static void afterLogin() {
        Activity activity = JdGame.getInstance().getActivity();
        // The tag marks the ball, so calling afterLogin again adds no second ball.
        if (activity.getWindow().getDecorView().findViewWithTag(TAG_BALL) != null) {
            return;
        }
        Button ball = new Button(activity);
        ball.setTag(TAG_BALL);
        ball.setText(R.string.vsdk_float_ball);
        ball.setOnClickListener(v -> showFloatBallMenu());
        // addContentView lays the ball over the existing content, at the start edge and centred
        // vertically.
        activity.addContentView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Fetches the player's points; the customer-service red point of the reply goes to the game's
     * listener.
     */
    public static void initIntegralInfo(Activity activity) {
        RequestControl.getInstance().doPost(new BaseEntity.Request("points"), new RequestControl.OnReply() {
            @Override
            public void onSuccess(String body) {
                BaseEntity.Response response = new BaseEntity.Response(body);
                if (response.isSuccess()) {
                    // Missing keys read as 0 through optInt, for the points and for both red point
                    // values.
                    points = response.getData().optInt("integral");
                    ISDK.CustomerRedPointListener listener = JdGame.getInstance().getCustomerRedPointListener();
                    // With no listener registered, the red point values are dropped, but the
                    // points are still stored.
                    if (listener != null) {
                        listener.updateView(response.getData().optInt("redPointType"), response.getData().optInt("redPointState"));
                    }
                }
            }
        });
    }

    public static void showFloatBallMenu() {
        final Activity activity = JdGame.getInstance().getActivity();
        // The points text is read when the menu opens, so a reply that arrives later shows only
        // the next time.
        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.vsdk_points, points))
                .setPositiveButton(R.string.vsdk_account_safe, (d, w) -> AccountSafeDialog.create(activity).show()).show();
    }
}
