/*
 * Request and reply types for bind rewards. One asks the gateway at "bind/reward" to claim the
 * reward for a binding type; the other updates BindState as soon as it is parsed.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.state.BindState;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class AuthAccountEntity {

    public static class BindRewardReceiveRequest extends BaseEntity.Request {

        public BindRewardReceiveRequest(Context context, String type) {
            super("bind/reward");
            put("type", type);
        }
    }

    public static class BindGiftStateResponse extends BaseEntity.Response {

        public BindGiftStateResponse(String body) {
            super(body);
            // Runs in the constructor, so merely parsing a reply changes the shared bind state.
            BindState.update(data);
        }
    }
}
