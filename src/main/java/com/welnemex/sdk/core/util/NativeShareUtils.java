/*
 * Shares text, a link, a photo or a video through the system chooser: each share builds an
 * ACTION_SEND intent with sendIntent, wraps it in a chooser and starts it with send, which reports
 * to the callback. join builds the text from optional parts, and isAppInstalled checks for a
 * package on the activity JdGame returns.
 */
package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.jdgame.JdGame;

import java.io.File;

/**
 * Shares through the system chooser, and starts the share intents of the platform apps.
 */
public class NativeShareUtils {

    public static void shareText(Activity activity, String chooserTitle, String title, String text, String url, ISDK.Callback<String> callback) {
        // With text "a" and url "b" the shared text is "a\nb"; when one of them is empty only the
        // other is sent.
        Intent intent = sendIntent(join(text, url), null, "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        send(activity, Intent.createChooser(intent, chooserTitle), callback);
    }

    public static void shareLink(Activity activity, String chooserTitle, String title, String text, String link, String url, ISDK.Callback<String> callback) {
        // Three optional parts, one a line: text "", link "b" and url "c" give "b\nc".
        Intent intent = sendIntent(join(join(text, link), url), null, "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        send(activity, Intent.createChooser(intent, chooserTitle), callback);
    }

    public static void sharePhoto(Activity activity, String chooserTitle, File image, ISDK.Callback<String> callback) {
        // No text is added; the file goes as the stream extra with a wildcard image type.
        send(activity, Intent.createChooser(sendIntent(null, image, "image/*"), chooserTitle), callback);
    }

    public static void shareVideo(Activity activity, String chooserTitle, File video, ISDK.Callback<String> callback) {
        send(activity, Intent.createChooser(sendIntent(null, video, "video/*"), chooserTitle), callback);
    }

    /**
     * An ACTION_SEND of the text and, when there is one, the file.
     */
    public static Intent sendIntent(String text, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type);
        // Empty or null text puts no EXTRA_TEXT.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (file != null) {
            // Uri.fromFile gives a file: Uri of the path as it is.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        return intent;
    }

    /**
     * Starts the intent: success once it is started, an error when nothing can take it.
     */
    public static void send(Activity activity, Intent intent, ISDK.Callback<String> callback) {
        // Success is reported as soon as startActivity returns, with the intent's toString; what
        // the chosen app does later is not seen here.
        try {
            activity.startActivity(intent);
            callback.onSuccess(intent.toString());
        } catch (ActivityNotFoundException e) {
            // The error code is -1 with the exception's message; onCancel is never called.
            callback.onError(new ErrorInfo(-1, e.getMessage()));
        }
    }

    /**
     * True when the app of that package is installed; otherwise the caller is logged.
     */
    public static boolean isAppInstalled(String packageName, StackTraceElement caller) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the caller
            // is only used in the log line.
            JdGame.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            BlackLog.showLogI(packageName + " is not installed, asked by " + caller);
            return false;
        }
    }

    /**
     * The non-empty parts, one a line.
     */
    public static String join(String first, String second) {
        // Both empty returns second as it is, which may be null or "".
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }
}
