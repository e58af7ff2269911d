/*
 * Sign-up form with account and password fields; a successful registration goes through
 * FormLayout.login, so the user is logged in and the reply saved at once, and the back button
 * returns to the account layout.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class RegisterLayout extends FormLayout {

    public RegisterLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_register), R.string.vsdk_hint_account, R.string.vsdk_hint_password, R.string.vsdk_register);
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        login(new BaseEntity.Request("register").put("account", text(first)).put("password", text(second)));
    }
}
