/*
 * The login screen that lists every other way in: it shows account and password fields, and each
 * extra button hands control to a LoginDialog screen. The main button posts the pair through
 * FormLayout.login, which saves the reply and passes it to the dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class AccountLayout extends FormLayout {

    public AccountLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        LoginDialog dialog = loginDialog();
        // Account goes in the first field and password in the second, which hides what is typed
        // because its hint is not the code hint.
        form(mCtx.getString(R.string.vsdk_login_title), R.string.vsdk_hint_account, R.string.vsdk_hint_password, R.string.vsdk_login);
        addButton(R.string.vsdk_register, dialog::showRegisterLayout);
        addButton(R.string.vsdk_guest, dialog::showGuestLayout);
        addButton(R.string.vsdk_third_party, dialog::showThirdPartyLayout);
        addButton(R.string.vsdk_sms_login, dialog::showSmsLayout);
        addButton(R.string.vsdk_phone_login, dialog::showLoginForm);
        addButton(R.string.vsdk_qr_login, dialog::showQrLayout);
    }

    @Override
    protected void submit() {
        // Values are trimmed by text(), so leading or trailing spaces in a password are dropped
        // before it is sent.
        login(new BaseEntity.Request("login/account").put("account", text(first)).put("password", text(second)));
    }
}
