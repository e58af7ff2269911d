/*
 * Holds the logged-in user's data as one JSON object in a shared singleton. update replaces the
 * whole object and merges its bind rewards into BindState. Until the first update, every getter
 * returns "" or 0.
 */
package com.welnemex.sdk.core.data.info;

import com.welnemex.sdk.core.state.BindState;

import org.json.JSONObject;

public class SdkUserInfo {

    private static final SdkUserInfo instance = new SdkUserInfo();
    private JSONObject data = new JSONObject();

    public static SdkUserInfo getInstance() {
        return instance;
    }

    public void update(JSONObject userData) {
        data = userData;
        BindState.update(userData);
    }

    public String getToken() {
        return data.optString("token");
    }

    public String getUserId() {
        return data.optString("userId");
    }

    public int getUserType() {
        return data.optInt("userType");
    }

    public String getUserTypeName() {
        return data.optString("userTypeName");
    }

    public String getBindPhone() {
        return data.optString("bindPhone");
    }

    public String getBindMail() {
        return data.optString("bindMail");
    }
}
