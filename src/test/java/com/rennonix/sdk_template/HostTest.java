/*
 * Gives every test a fresh gateway and a launched MainActivity. It also provides shared helpers
 * for reading the page's last JavaScript callback, advancing the main looper, registering, and
 * switching accounts.
 */
package com.rennonix.sdk_template;

import static stub.host.Start.settle;
import static stub.host.Start.tap;
import static stub.host.Start.type;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stub.gateway.Gateway;
import stub.host.Start;

/**
 * Each test: a gateway stand-in of its own and the game started against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected Gateway gateway;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        gateway = Gateway.start();
        activity = Start.launch(gateway);
    }

    @After
    public void stop() {
        // Running in @After stops the gateway even when the test failed.
        gateway.stop();
    }

    /**
     * Returns null while the page has been sent no JavaScript, which tests use to assert that no
     * callback happened.
     */
    protected static String page() {
        return Shadows.shadowOf(Start.webView()).getLastEvaluatedJavascript();
    }

    protected static void idle(long ms) throws Exception {
        // Advances the main looper's clock by ms so that posts delayed up to that time run, then
        // calls settle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * The page calls login and the player registers that account; the user view goes on by itself.
     */
    protected void register(String account) throws Exception {
        Start.call("login", "{}");
        tap("Register");
        type("et_first", account);
        type("et_second", "pw");
        tap("Register");
        idle(2000);
    }

    protected static void switchAccount() throws Exception {
        Start.call("logoutNative", "");
        tap("Switch account");
    }
}
