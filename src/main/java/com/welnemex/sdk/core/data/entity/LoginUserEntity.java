/*
 * Reads the login reply's fields from its data object; a missing field reads as "" or 0 rather
 * than failing. LoginControl parses the saved reply with it.
 */
package com.welnemex.sdk.core.data.entity;

import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class LoginUserEntity {

    public static class LoginUserResponse extends BaseEntity.Response {

        public LoginUserResponse(String body) {
            super(body);
        }

        public String getToken() {
            return data.optString("token");
        }

        public int getUserType() {
            return data.optInt("userType");
        }

        public String getUserId() {
            return data.optString("userId");
        }

        public String getNickName() {
            return data.optString("nickName");
        }
    }
}
