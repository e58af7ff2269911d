/*
 * Checks that MainActivity loads YYData.gameUrl into its WebView and that the page's login call
 * puts a LoginDialog on top.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welnemex.sdk.core.ui.dialog.LoginDialog;

import org.junit.Test;

import stub.host.Start;

public class MainActivityTest extends HostTest {

    @Test
    public void startsTheGamePageAndThePageReachesTheSdk() throws Exception {
        assertEquals(YYData.gameUrl, shadowOf(Start.webView()).getLastLoadedUrl());
        Start.call("login", "{}");
        assertTrue(Start.topDialog() instanceof LoginDialog);
    }
}
