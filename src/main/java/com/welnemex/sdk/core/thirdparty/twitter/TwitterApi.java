/*
 * Composes a tweet by sending a share intent pinned to a single app package.
 */
package com.welnemex.sdk.core.thirdparty.twitter;

import android.app.Activity;

import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;

public class TwitterApi {

    private static final String APP_PACKAGE = "com.twitter.android";
    private static final TwitterApi instance = new TwitterApi();

    public static TwitterApi getInstance() {
        return instance;
    }

    public boolean isClassRun(StackTraceElement caller) {
        return NativeShareUtils.isAppInstalled(APP_PACKAGE, caller);
    }

    public void composeTweets(Activity activity, String text, File image, String[] urls, boolean hashTags, ISDK.Callback<String> callback) {
        // Each url is joined onto the text in order, so "hi" with urls u1 and u2 becomes
        // join(join("hi", u1), u2).
        for (String url : urls) {
            text = NativeShareUtils.join(text, url);
        }
        // The MIME type follows the image: plain text when the image is null, an image type
        // otherwise.
        NativeShareUtils.send(activity, NativeShareUtils.sendIntent(text, image, image == null ? "text/plain" : "image/*")
                .setPackage(APP_PACKAGE), callback);
    }
}
