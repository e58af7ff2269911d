/*
 * Holds static values shared across the package: the channel, the login token and the API host and
 * game URLs. It also looks up the app's own versionName for login and payment data.
 */
package com.rennonix.sdk_template;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class YYData  {


    /**
     * Set by Login.sdkLoginCallBack on each successful login.
     */
    public static String m_token = "";
    public static String m_userId = "";
    public static String m_channel = "jzsjtest";
    public static String m_appkey = "YOUR_APP_KEY";

    public static String urlNotify = "";

    public static String apiHost = "//sdk.game.example/";
    //游戏地址
    public static String gameUrl = "https://cdn.game.example/index.html?jzsj_channel=jzsjtest&account=test&isCommonNative=1&isGAT=1&isCloseReqOrderId=1&isUnlock=1";

    /**
     * 获取当前App版本以作为version参数
     *
     * @param activity
     * @return
     */
    public static String getPackageVersionName(Activity activity) {
        // Queries the app's own package and returns its versionName, or "0.0.0" if the lookup
        // fails.
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

}
