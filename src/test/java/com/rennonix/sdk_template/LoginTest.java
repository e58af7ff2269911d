/*
 * Checks the login paths from the page's side. An account login delivers a token to
 * loginNativeCallBack, and a wrong password keeps the form and sends nothing. A saved or guest
 * login resumes on relaunch, and notifyResult without a pending token reports an error.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.host.Start.tap;
import static stub.host.Start.texts;
import static stub.host.Start.type;

import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import stub.host.Heard;
import stub.host.Start;

public class LoginTest extends HostTest {

    private void logIn(String password) throws Exception {
        type("et_first", "alice");
        type("et_second", password);
        tap("Log in");
    }

    @Test
    public void theAccountFormLogsInAndThePageGetsTheToken() throws Exception {
        register("alice");
        switchAccount();
        gateway.bulletin = "Servers restart at noon";
        logIn("pw");
        assertTrue(texts().contains("Welcome, alice"));
        // The bulletin appears only after the delay, so it is checked after idling 2000 ms.
        idle(2000);
        assertTrue(texts().contains("Servers restart at noon"));
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String page = page();
        // Strips the loginNativeCallBack( prefix and the closing parenthesis to parse the JSON
        // argument, whose token must match SdkUserInfo's.
        JSONObject reply = new JSONObject(page.substring("loginNativeCallBack(".length(), page.length() - 1));
        assertEquals(SdkUserInfo.getInstance().getToken(), reply.getString("token"));
        assertEquals("1.0", reply.getString("versionCode"));
    }

    @Test
    public void aWrongPasswordKeepsTheFormWithTheServersMessage() throws Exception {
        Start.call("login", "{}");
        logIn("wrong");
        idle(2000);
        assertTrue(texts().contains("wrong account or password"));
        assertNull(page());
    }

    @Test
    public void aSavedLoginOrGuestLoginLogsInByItselfOnTheNextStart() throws Exception {
        register("alice");
        String first = page();
        // Relaunching against the same gateway keeps the saved login, and the next login call
        // resumes it with a new token. That is why the page's callback differs from the first one.
        Start.launch(gateway);
        Start.call("login", "{}");
        assertTrue(texts().contains("Welcome, alice"));
        idle(2000);
        assertTrue(page().startsWith("loginNativeCallBack"));
        assertNotEquals(first, page());

        switchAccount();
        tap("Guest");
        tap("Play as guest");
        idle(2000);
        Start.launch(gateway);
        Start.call("login", "{}");
        assertTrue(texts().contains("Welcome, Guest"));
        idle(2000);
        // A guest session resumed this way reports user type 4.
        assertEquals(4, SdkUserInfo.getInstance().getUserType());
    }

    @Test
    public void notifyResultWithNoPendingTokenIsAnError() {
        Heard heard = new Heard();
        // A fresh dialog has no pending token, so notifyResult reports ERR_RESPONSE_NULL through
        // the callback.
        LoginDialog.create(activity).setCallback(heard).notifyResult(0, "");
        assertEquals(List.of("error " + SdkError.ERR_RESPONSE_NULL), heard);
    }
}
