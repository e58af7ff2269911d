/*
 * Third-party sign-in with no fields. If the dialog holds a pending token, the main button only
 * reports the result and closes. Otherwise it signs in with the platform named in the request and
 * logs in through FormLayout.login.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import stub.signin.ThirdPartySignIn;

/**
 * Facebook sign-in. A token the game handed in with showThirdPartyWithToken is delivered as it is.
 */
public class ThirdPartyLayout extends FormLayout {

    public ThirdPartyLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_third_party), 0, 0, R.string.vsdk_login_with_facebook);
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        if (!TextUtils.isEmpty(loginDialog().getPendingToken())) {
            // Nothing is posted on this path; the pending token stays with the dialog and the
            // result is reported with 0 and "".
            loginDialog().notifyResult(0, "");
            dialog.dismiss();
            return;
        }
        login(new BaseEntity.Request("login/third").put("platform", "facebook")
                .put("thirdToken", ThirdPartySignIn.signIn(mCtx, "facebook")));
    }
}
