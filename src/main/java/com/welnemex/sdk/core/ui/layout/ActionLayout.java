/*
 * Picks one of three screens from the constructor that was used: with a callback it shows an
 * account and password form whose login token goes to that callback, with text it shows that text
 * and a close button, and with neither it hands over to the register screen. Both shown screens
 * get a back button to the account layout.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * LoginDialog.navigate's screens: "import" hands an existing account's login to its callback,
 * "show" shows the text given, and any other the register form.
 */
public class ActionLayout extends FormLayout {

    /**
     * Non-null only in import mode; initView and submit both test it first, so it takes priority
     * over text.
     */
    private ISDK.Callback<String> callback;
    private String text;

    public ActionLayout(LoginDialog dialog, Activity activity, ISDK.Callback<String> callback) {
        super(dialog, activity);
        this.callback = callback;
    }

    public ActionLayout(LoginDialog dialog, Activity activity, String text) {
        super(dialog, activity);
        this.text = text;
    }

    public ActionLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        if (callback != null) {
            form(mCtx.getString(R.string.vsdk_import), R.string.vsdk_hint_account, R.string.vsdk_hint_password, R.string.vsdk_import);
        } else if (text != null) {
            // Hints of 0 leave out both fields; the main button here leads back to the account
            // layout through submit.
            form(text, 0, 0, R.string.vsdk_close);
        } else {
            // form() was not called, so buttons is still null and the addButton below would fail;
            // the return skips it.
            loginDialog().showRegisterLayout();
            return;
        }
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        // Without a callback the main button is the close button of the text screen.
        if (callback == null) {
            loginDialog().showAccountLayout();
            return;
        }
        // Posted through post, not login, so the login is neither saved nor given to the dialog;
        // only its token reaches the callback.
        post(new BaseEntity.Request("login/account").put("account", text(first)).put("password", text(second)), body -> {
            callback.onSuccess(new LoginUserEntity.LoginUserResponse(body).getToken());
            loginDialog().showAccountLayout();
        });
    }
}
