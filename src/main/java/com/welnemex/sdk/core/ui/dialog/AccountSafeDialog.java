/*
 * Runs the account-security screens inside one dialog: the constructor builds the main
 * AccountSafeLayout, and each show method swaps in one anonymous FormLayout picked by a string
 * key. The key names the title string resource, picks the first field's hint, and is sent to the
 * server as "type". A successful submit stores the reply's data in SdkUserInfo, shows a toast and
 * rebuilds the main layout, which is also what the back button does.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.layout.AccountSafeLayout;
import com.welnemex.sdk.core.ui.layout.FormLayout;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * Account security, and its forms: change password, bind or change a phone or mail.
 */
public class AccountSafeDialog extends BaseDialog {

    public static AccountSafeDialog create(Activity activity) {
        return new AccountSafeDialog(activity);
    }

    /**
     * Read from a boolean resource, not from the server or from user state.
     */
    public static boolean isBindRewardAvailable(Context context) {
        return context.getResources().getBoolean(R.bool.vsdk_bind_reward_available);
    }

    @Override
    protected void initLayout() {
        // Also runs as the back action and after each successful submit, so the form is replaced
        // by a fresh main layout.
        new AccountSafeLayout(this, superActivity).init(this);
    }

    public void showChangePassword() {
        showForm("change_password");
    }

    public void showBind(String key) {
        showForm(key);
    }

    public void showChangeBind(String key) {
        showForm(key);
    }

    /**
     * One form for every change: the password form posts the old and new password; a binding form
     * sends a code to the phone or mail typed, then posts it with the code. The form's title is the
     * string resource named by the key.
     */
    private void showForm(final String key) {
        // Only the exact key "change_password" gets the password form; every other key is treated
        // as a binding.
        final boolean password = "change_password".equals(key);
        new FormLayout(this, superActivity) {
            @Override
            protected void initView() {
                // getIdentifier returns 0 when no string has the key's name, and getString(0) then
                // throws, so every key passed in needs a matching string resource.
                form(mCtx.getString(mCtx.getResources().getIdentifier(key, "string", mCtx.getPackageName())),
                        password ? R.string.vsdk_hint_old_password : key.endsWith("phone") ? R.string.vsdk_hint_phone : R.string.vsdk_hint_mail,
                        password ? R.string.vsdk_hint_new_password : R.string.vsdk_hint_code, R.string.vsdk_ok);
                if (!password) {
                    // The code goes to whatever the first field holds at the tap; on success only
                    // the message line changes and the form stays.
                    addButton(R.string.vsdk_send_code, () -> post(new BaseEntity.Request("bind/code").put("type", key)
                            .put("target", text(first)), body -> message.setText(R.string.vsdk_code_sent)));
                }
                addButton(R.string.vsdk_back, AccountSafeDialog.this::initLayout);
            }

            @Override
            protected void submit() {
                // Both kinds post the field values as "first" and "second"; only the path differs,
                // "password" or "bind".
                post(new BaseEntity.Request(password ? "password" : "bind").put("type", key).put("first", text(first))
                        .put("second", text(second)), body -> {
                    SdkUserInfo.getInstance().update(new BaseEntity.Response(body).getData());
                    CustomLog.Toast(mCtx, R.string.vsdk_done);
                    initLayout();
                });
            }
        }.init(this);
    }

    private AccountSafeDialog(Activity activity) {
        super(activity);
        this.that = this;
        initLayout();
    }
}
