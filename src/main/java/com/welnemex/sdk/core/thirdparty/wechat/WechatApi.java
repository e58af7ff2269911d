/*
 * Shares text, web pages and images by aiming each intent at one activity of a single app package,
 * picked by scene. Every share goes through send, which sets that component and hands the intent
 * to NativeShareUtils.
 */
package com.welnemex.sdk.core.thirdparty.wechat;

import android.app.Activity;
import android.content.Intent;

import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;

/**
 * Shares to WeChat: scene 0 a chat, 1 moments, 2 favourites.
 */
public class WechatApi {

    private static final String APP_PACKAGE = "com.tencent.mm";
    private static final String[] SCENES = {"com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm.ui.tools.AddFavoriteUI"};
    private static final WechatApi instance = new WechatApi();

    public static WechatApi getInstance() {
        return instance;
    }

    public boolean isClassRun(StackTraceElement caller) {
        return NativeShareUtils.isAppInstalled(APP_PACKAGE, caller);
    }

    public void shareText(Activity activity, int scene, String text, ISDK.Callback<String> callback) {
        send(activity, scene, NativeShareUtils.sendIntent(text, null, "text/plain"), callback);
    }

    public void shareWebpage(Activity activity, int scene, String link, String description, String title, String text, File image, ISDK.Callback<String> callback) {
        // Title, text and link are joined in that order into one body, and the description goes as
        // EXTRA_SUBJECT. With no image, the intent is plain text.
        Intent intent = NativeShareUtils.sendIntent(NativeShareUtils.join(NativeShareUtils.join(title, text), link), image,
                image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, description);
        send(activity, scene, intent, callback);
    }

    public void shareImage(Activity activity, int scene, File image, ISDK.Callback<String> callback) {
        send(activity, scene, NativeShareUtils.sendIntent(null, image, "image/*"), callback);
    }

    private void send(Activity activity, int scene, Intent intent, ISDK.Callback<String> callback) {
        // scene indexes SCENES directly, so only 0, 1 and 2 work; any other value throws
        // ArrayIndexOutOfBoundsException before anything is sent. setClassName targets that exact
        // activity instead of letting the system choose.
        NativeShareUtils.send(activity, intent.setClassName(APP_PACKAGE, SCENES[scene]), callback);
    }
}
