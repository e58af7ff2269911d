/*
 * First step of SMS login: only a phone field is shown, the main button asks the server to send a
 * code, and on success the dialog moves on with showVerifyLayout(true).
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class SmsLayout extends FormLayout {

    public SmsLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_sms_login), R.string.vsdk_hint_phone, 0, R.string.vsdk_send_code);
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        // The phone number is not passed on, so the next screen asks for it again.
        post(new BaseEntity.Request("sms/code").put("phone", text(first)), body -> loginDialog().showVerifyLayout(true));
    }
}
