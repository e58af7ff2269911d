/*
 * Models gateway traffic: a Request holds a path and ordered string fields and adds the stored
 * user's id and token when a token exists, and a Response parses a reply body into state, message
 * and data. Callers check isSuccess, state 0, before reading data, which is never null.
 */
package com.welnemex.sdk.frame.data.entity;

import android.text.TextUtils;

import com.welnemex.sdk.core.data.info.SdkUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A gateway request (a path and form fields) and its reply, JSON {"state","msg","data"}.
 */
public class BaseEntity {

    public static class Request {
        private final String path;
        /**
         * Insertion order is kept, and putting a key again replaces its value in place: a "token"
         * put after the constructor overrides the stored user's token.
         */
        private final Map<String, String> fields = new LinkedHashMap<>();

        /**
         * The logged-in user's id and token go with every request.
         */
        public Request(String path) {
            this.path = path;
            SdkUserInfo user = SdkUserInfo.getInstance();
            // With no token stored, neither userId nor token is added.
            if (!TextUtils.isEmpty(user.getToken())) {
                put("userId", user.getUserId());
                put("token", user.getToken());
            }
        }

        public Request put(String key, Object value) {
            // Every value goes through String.valueOf: 5 becomes "5" and null becomes "null".
            fields.put(key, String.valueOf(value));
            return this;
        }

        public String getPath() {
            return path;
        }

        public Map<String, String> getFields() {
            return fields;
        }
    }

    public static class Response {
        /**
         * Stays -1 unless a state is parsed, so unparsed bodies never count as success.
         */
        private int state = -1;
        private String msg;
        /**
         * An empty object by default, so getData never returns null and optString on a reply
         * without data gives "".
         */
        protected JSONObject data = new JSONObject();

        /**
         * A body that is not the gateway's JSON counts as a failure with the body as its message.
         */
        public Response(String body) {
            // Set before parsing so that a body that is not JSON, or has no "state", keeps the
            // whole body as its message.
            msg = body;
            try {
                JSONObject json = new JSONObject(body);
                state = json.getInt("state");
                // Once state is read, a missing "msg" gives "".
                msg = json.optString("msg");
                JSONObject d = json.optJSONObject("data");
                if (d != null) {
                    data = d;
                }
            } catch (JSONException e) {
                // keeps state -1
            }
        }

        public boolean isSuccess() {
            // Only state 0 is success; any other value, including the default -1, is a failure.
            return state == 0;
        }

        public int getState() {
            return state;
        }

        public String getErrorMsg() {
            return msg;
        }

        public JSONObject getData() {
            return data;
        }
    }
}
