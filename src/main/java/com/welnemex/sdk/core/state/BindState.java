/*
 * Shared static bind reward state, which replies update one field at a time.
 */
package com.welnemex.sdk.core.state;

import org.json.JSONObject;

/**
 * The bind rewards: a reward text once one was received, and a state per binding
 * (0 can be claimed, 1 not bound, 2 received).
 */
public class BindState {

    public static String bindPhoneReward = "";
    public static String bindMailReward = "";
    public static int bindPhoneRewardState = 0;
    public static int bindMailRewardState = 0;

    public static void update(JSONObject data) {
        // Each key keeps its old value when it is missing: a reply with only bindPhoneRewardState
        // 2 changes that one state and leaves the other three as they were.
        bindPhoneReward = data.optString("bindPhoneReward", bindPhoneReward);
        bindMailReward = data.optString("bindMailReward", bindMailReward);
        bindPhoneRewardState = data.optInt("bindPhoneRewardState", bindPhoneRewardState);
        bindMailRewardState = data.optInt("bindMailRewardState", bindMailRewardState);
    }
}
