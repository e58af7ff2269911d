/*
 * Saves the raw login reply in preferences and treats a non-empty saved reply as an auto-login.
 * saveLogin also loads the reply's data into SdkUserInfo, which in turn pushes the bind rewards
 * into BindState. dropLogin blanks only the stored string; the user info already in memory stays.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;

/**
 * The saved login: the last successful login reply, kept until the player switches account.
 */
public class LoginControl {

    private static final String KEY_LOGIN = "LoginReply";

    public static boolean isAutoLogin(Activity activity) {
        return !TextUtils.isEmpty(getSavedLogin(activity));
    }

    public static boolean isAutoLogin(Activity activity, int userType) {
        // The type check parses the saved reply again; a reply without userType reads as 0.
        return isAutoLogin(activity) && new LoginUserEntity.LoginUserResponse(getSavedLogin(activity)).getUserType() == userType;
    }

    public static String getSavedLogin(Context context) {
        return SharedPreferencesControl.getString(context, KEY_LOGIN, "");
    }

    public static void saveLogin(Context context, String body) {
        SharedPreferencesControl.putString(context, KEY_LOGIN, body);
        SdkUserInfo.getInstance().update(new LoginUserEntity.LoginUserResponse(body).getData());
    }

    public static void dropLogin(Context context) {
        // Storing "" instead of removing the key is enough, because getSavedLogin and isAutoLogin
        // read an empty string as no login.
        SharedPreferencesControl.putString(context, KEY_LOGIN, "");
    }
}
