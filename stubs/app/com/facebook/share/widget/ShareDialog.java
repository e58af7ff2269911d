// Stand-in for the Facebook SDK's ShareDialog (the real SDK is served only as AARs and needs the Facebook app or
// its servers): show() starts the Facebook app's share activity for a result; the result that comes back through
// CallbackManager.onActivityResult reaches the registered callback (OK: success, otherwise: cancel).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static int nextRequestCode = 0xface;

    private final Activity activity;
    private final int requestCode = nextRequestCode++;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            // Every result other than OK counts as a cancel, and the returned data is never read,
            // whereas the SDK reads it for an error.
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        String text = String.valueOf(content.getContentUrl());
        if (!TextUtils.isEmpty(content.getQuote())) {
            text = content.getQuote() + "\n" + text;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(FACEBOOK_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text);
        // When the Facebook app is missing, this reports onError, while the SDK's dialog falls
        // back to sharing through the web.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
