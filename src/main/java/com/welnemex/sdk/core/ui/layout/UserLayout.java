/*
 * After a login, shows a welcome line and goes on by itself GO_ON_MS later unless the
 * switch-account button was pressed first. With a response in hand it only reports the result;
 * without one it logs in again from the saved login, by token or as a guest. A failed re-login
 * drops the saved login, returns to the account layout and shows the error as a toast.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The user's name and a switch-account button. Unless the player switches, it goes on by itself:
 * a fresh reply with the dialog's pending token, a null one by logging in again with the saved
 * login.
 */
public class UserLayout extends FormLayout {

    /**
     * Time the welcome stays before goOn runs.
     */
    static final int GO_ON_MS = 1500;
    /**
     * Null means the welcome shows the saved login instead, and goOn has to log in again.
     */
    private final LoginUserEntity.LoginUserResponse response;
    private final boolean isGuestAutoLogin;
    /**
     * Set by submit; goOn checks it first, so a tap before the delay ends cancels the automatic
     * step.
     */
    private boolean switched;

    public UserLayout(LoginDialog dialog, Activity activity, LoginUserEntity.LoginUserResponse response, boolean isGuestAutoLogin) {
        super(dialog, activity);
        this.response = response;
        this.isGuestAutoLogin = isGuestAutoLogin;
    }

    @Override
    protected void initView() {
        final LoginUserEntity.LoginUserResponse shown = response != null ? response
                : new LoginUserEntity.LoginUserResponse(LoginControl.getSavedLogin(mCtx));
        // A guest auto-login shows the guest string in place of a nickname.
        form(mCtx.getString(R.string.vsdk_welcome, isGuestAutoLogin ? mCtx.getString(R.string.vsdk_guest) : shown.getNickName()),
                0, 0, R.string.vsdk_switch_account);
        new Handler(Looper.getMainLooper()).postDelayed(() -> goOn(shown), GO_ON_MS);
    }

    private void goOn(LoginUserEntity.LoginUserResponse shown) {
        if (switched) {
            return;
        }
        if (response != null) {
            // The response given in needs no request; the result is reported as 0 with an empty
            // token.
            loginDialog().notifyResult(0, "");
            dialog.dismiss();
            return;
        }
        // A guest logs in again with the device id; anyone else with the saved token under
        // "token", which replaces any token Request added.
        BaseEntity.Request request = isGuestAutoLogin ? GuestLayout.guestRequest(mCtx)
                : new BaseEntity.Request("login/token").put("token", shown.getToken());
        RequestControl.getInstance().doPost(request, new RequestControl.OnReply() {
            @Override
            public void onSuccess(String body) {
                LoginUserEntity.LoginUserResponse fresh = new LoginUserEntity.LoginUserResponse(body);
                if (fresh.isSuccess()) {
                    LoginControl.saveLogin(mCtx, body);
                    // The fresh token goes out with 1, unlike the 0 used for a response passed in.
                    loginDialog().notifyResult(1, fresh.getToken());
                    dialog.dismiss();
                } else {
                    // A reply that is not state 0 takes the same path as a network error, keeping
                    // its state and message.
                    onError(new ErrorInfo(fresh.getState(), fresh.getErrorMsg()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LoginControl.dropLogin(mCtx);
                loginDialog().showAccountLayout();
                CustomLog.Toast(mCtx, errorInfo.getMsg());
            }
        });
    }

    @Override
    protected void submit() {
        // Set before anything else so the pending goOn does nothing.
        switched = true;
        LoginControl.dropLogin(mCtx);
        loginDialog().showAccountLayout();
    }
}
