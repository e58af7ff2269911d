/*
 * Guest login with no fields: the main button logs in with the device's ANDROID_ID through
 * FormLayout.login, and the back button returns to the account layout.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class GuestLayout extends FormLayout {

    public GuestLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    static BaseEntity.Request guestRequest(Context context) {
        // Package-private and static so UserLayout can build the same request for a guest
        // auto-login.
        return new BaseEntity.Request("login/guest")
                .put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_guest), 0, 0, R.string.vsdk_guest_play);
        addButton(R.string.vsdk_back, loginDialog()::showAccountLayout);
    }

    @Override
    protected void submit() {
        login(guestRequest(mCtx));
    }
}
