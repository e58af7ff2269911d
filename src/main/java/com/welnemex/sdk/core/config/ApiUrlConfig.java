/*
 * Resolves the base URL that every request is posted to.
 */
package com.welnemex.sdk.core.config;

import com.welnemex.sdk.R;
import com.welnemex.sdk.jdgame.JdGame;

/**
 * The gateway's address: the vsdk_api_url resource unless setApiUrl points it elsewhere.
 */
public class ApiUrlConfig {

    private static String apiUrl;

    public static String getApiUrl() {
        // While no override is set, the resource is read through JdGame's activity, so that
        // activity must exist first. setApiUrl(null) goes back to the resource.
        return apiUrl != null ? apiUrl : JdGame.getInstance().getActivity().getString(R.string.vsdk_api_url);
    }

    public static void setApiUrl(String url) {
        apiUrl = url;
    }
}
