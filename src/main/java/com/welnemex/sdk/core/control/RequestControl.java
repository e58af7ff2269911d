/*
 * Posts form requests to the gateway on a shared thread pool and hands each reply back on the main
 * thread. doPost does the work. doPostAndLoadingView wraps it with a cancellable progress dialog.
 * OnReply is a callback base whose errors are only logged. post URL-encodes the fields, accepts
 * only HTTP 200 and returns the body as UTF-8 text, so any network fault or other status reaches
 * onError with code -1.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrlConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestControl {

    private static final RequestControl instance = new RequestControl();
    /**
     * A cached pool creates threads on demand and reuses idle ones, so requests run in parallel
     * with no queue limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestControl getInstance() {
        return instance;
    }

    /**
     * Shows a loading dialog while the request runs; cancelling it gives onCancel and drops the
     * reply.
     */
    public void doPostAndLoadingView(Activity activity, BaseEntity.Request request, final ISDK.Callback<String> callback) {
        // An array makes the flag writable from the cancel lambda. The cancel listener and the
        // reply handlers both run on the main thread, so they see one another's writes without
        // locking.
        final boolean[] cancelled = {false};
        // The dialog is indeterminate and cancelable: the back key dismisses it and reports
        // onCancel at once, while the request keeps running.
        final ProgressDialog loading = ProgressDialog.show(activity, null, activity.getString(R.string.vsdk_loading), true, true,
                dialog -> {
                    cancelled[0] = true;
                    callback.onCancel();
                });
        doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String body) {
                // After a cancel, the late reply is dropped and the dialog is already gone, so the
                // caller hears only onCancel.
                if (!cancelled[0]) {
                    loading.dismiss();
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (!cancelled[0]) {
                    loading.dismiss();
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The same post with no loading dialog, for what runs behind the player's back.
     */
    public void doPost(BaseEntity.Request request, final ISDK.Callback<String> callback) {
        // Results go through a main-looper handler, so callbacks may touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // The URL is plain concatenation of the base and the request's path, so exactly
                // one of the two must supply the joining slash.
                final String body = post(ApiUrlConfig.getApiUrl() + request.getPath(), request.getFields());
                main.post(() -> callback.onSuccess(body));
            } catch (IOException e) {
                // Code -1 marks any transport failure, a non-200 status included, and the message
                // is the exception's text.
                main.post(() -> callback.onError(new ErrorInfo(-1, e.toString())));
            }
        });
    }

    /**
     * Lets callers implement only onSuccess: errors go to the log and cancels are ignored.
     */
    public abstract static class OnReply implements ISDK.Callback<String> {
        @Override
        public void onError(ErrorInfo errorInfo) {
            BlackLog.showLogE("request failed: " + errorInfo);
        }

        @Override
        public void onCancel() {
        }
    }

    private static String post(String url, Map<String, String> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The separator goes before every field but the first, in the map's iteration order;
            // fields a="1" and b="x y" give "a=1&b=x+y".
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and thirty to read. A timeout surfaces as an IOException and
            // so as onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // setDoOutput makes HttpURLConnection send the form as a POST body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Every status but 200, other 2xx codes included, becomes an error carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // disconnect runs on success and failure alike, after the streams are closed.
            connection.disconnect();
        }
    }
}
