/*
 * Hosts the H5 game in a WebView and wires it to the SDK. Calls from the page reach Login or
 * Purchase through Bridge, and lifecycle and key events go to Login. Replies come back through
 * mHandler on the main thread. Login and Purchase both receive mHandler in onCreate, and it is
 * their only way back into the page: any message 10002 they send is run as JavaScript there.
 */
package com.rennonix.sdk_template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The H5 game shell: the game's page in a WebView, calling the SDK through the "NativeBridge"
 * interface, and hearing back through message 10002 ("name#json" evaluated as name(json)).
 */
public class MainActivity extends Activity {

    private WebView mWebView;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10002) {
                String callback = (String) msg.obj;
                // The first '#' splits the name from the argument, so the JSON may contain '#' but
                // the name may not; "onLogin#{\"ok\":1}" runs onLogin({"ok":1}). With no '#',
                // indexOf gives -1 and substring throws.
                int split = callback.indexOf('#');
                mWebView.evaluateJavascript(callback.substring(0, split) + "(" + callback.substring(split + 1) + ")", null);
            }
        }
    };

    /**
     * What the page calls: NativeBridge.call("login", "{}"). "buy" goes to Purchase, any other name
     * to Login's public method of that name that takes one String.
     */
    public class Bridge {
        @JavascriptInterface
        public void call(final String method, final String param) {
            // JavaScript interface methods run on a WebView background thread, so the SDK call is
            // moved to the UI thread.
            runOnUiThread(() -> {
                try {
                    if ("buy".equals(method)) {
                        Purchase.getInstance().buy(param);
                    } else {
                        // getMethod finds only public methods. An unknown name raises
                        // NoSuchMethodException, and an exception inside the target raises
                        // InvocationTargetException. Both are logged below and never reach the
                        // page.
                        Login.class.getMethod(method, String.class).invoke(Login.getInstance(), param);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.e("MainActivity", "bridge call " + method + " failed", e);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // An interface added with addJavascriptInterface shows up only in pages loaded after it,
        // so it is added before loadUrl.
        mWebView.addJavascriptInterface(new Bridge(), "NativeBridge");
        setContentView(mWebView);
        mWebView.loadUrl(YYData.gameUrl);
        // The SDK starts after the page begins loading, and both singletons get the same handler.
        Login.getInstance().initSDK(this, mHandler, savedInstanceState);
        Purchase.getInstance().initSDK(this, mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Login.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Login.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Login.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Login.onDestroy runs before the activity's own teardown.
        Login.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called here, so Login alone decides what every key, the back
        // key included, does.
        return Login.getInstance().onKeyDown(keyCode, event);
    }
}
