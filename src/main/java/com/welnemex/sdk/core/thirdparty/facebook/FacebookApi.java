/*
 * Shares links, photos and videos by sending intents pinned to one app package. custom 1 picks the
 * first package string and any other value the second. Intents are built and sent through
 * NativeShareUtils, which also receives the callback. isClassRun checks the install of the default
 * package only, whatever custom a share would use.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacebookApi {

    private static final FacebookApi instance = new FacebookApi();

    public static FacebookApi getInstance() {
        return instance;
    }

    private static String appPackage(int custom) {
        return custom == 1 ? "com.facebook.orca" : "com.facebook.katana";
    }

    public boolean isClassRun(StackTraceElement caller) {
        return NativeShareUtils.isAppInstalled(appPackage(0), caller);
    }

    public void shareLink(Activity activity, int custom, String link, String url, ISDK.Callback<String> callback) {
        // The link and the url are joined into one text body.
        Intent intent = NativeShareUtils.sendIntent(NativeShareUtils.join(link, url), null, "text/plain");
        NativeShareUtils.send(activity, intent.setPackage(appPackage(custom)), callback);
    }

    public void sharePhoto(Activity activity, int custom, List<File> photos, String url, ISDK.Callback<String> callback) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File photo : photos) {
            // Uri.fromFile gives a file URI for each photo, in list order.
            uris.add(Uri.fromFile(photo));
        }
        // ACTION_SEND_MULTIPLE, with EXTRA_STREAM holding the list, lets several photos go in one
        // intent; url becomes the text.
        Intent intent = NativeShareUtils.sendIntent(url, null, "image/*").setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        NativeShareUtils.send(activity, intent.setPackage(appPackage(custom)), callback);
    }

    public void shareVideo(Activity activity, int custom, String title, String text, Bitmap thumb, File video, String url, ISDK.Callback<String> callback) {
        Intent intent = NativeShareUtils.sendIntent(NativeShareUtils.join(text, url), video, "video/*");
        // The title goes as EXTRA_TITLE, next to the joined text and url.
        intent.putExtra(Intent.EXTRA_TITLE, title);
        NativeShareUtils.send(activity, intent.setPackage(appPackage(custom)), callback);
    }
}
