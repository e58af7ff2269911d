/*
 * Login by phone, in two modes set at construction: with isSmsLogin it takes a phone number and a
 * code and posts "login/sms", otherwise a phone number and a password and posts "login/phone".
 * Both log in through FormLayout.login.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class VerifyLayout extends FormLayout {

    private final boolean isSmsLogin;

    public VerifyLayout(LoginDialog dialog, Activity activity, boolean isSmsLogin) {
        super(dialog, activity);
        this.isSmsLogin = isSmsLogin;
    }

    @Override
    protected void initView() {
        // The code hint makes the second field numeric; the password hint makes it hidden text.
        form(mCtx.getString(isSmsLogin ? R.string.vsdk_sms_login : R.string.vsdk_phone_login), R.string.vsdk_hint_phone,
                isSmsLogin ? R.string.vsdk_hint_code : R.string.vsdk_hint_password, R.string.vsdk_login);
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        login(new BaseEntity.Request(isSmsLogin ? "login/sms" : "login/phone").put("phone", text(first))
                .put(isSmsLogin ? "code" : "password", text(second)));
    }
}
