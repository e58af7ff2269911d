/*
 * Walks each login route of LoginDialog against the test gateway: guest by device id, third party,
 * SMS code, phone with password, and QR confirmed by a second request. It also covers the back-key
 * setting, hiding on pause and resume, and navigate's import, show and register targets. Most
 * routes end in loggedIn, which waits and then requires the page to have received
 * loginNativeCallBack.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static stub.host.Start.tap;
import static stub.host.Start.texts;
import static stub.host.Start.topDialog;
import static stub.host.Start.type;

import android.provider.Settings;

import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.GameConfig;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import stub.host.Heard;
import stub.host.Start;

public class LoginWaysTest extends HostTest {

    /**
     * Collects, in order, what the callbacks passed to the dialog or to RequestControl report.
     */
    private final Heard heard = new Heard();

    private void loggedIn() throws Exception {
        idle(2000);
        // The page text is the failure message, so a failing check shows what the page got
        // instead.
        assertTrue(page(), page().startsWith("loginNativeCallBack"));
    }

    @Test
    public void guestLogsInByTheDeviceIdAndItsRules() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Start.call("login", "{}");
        tap("Guest");
        tap("Play as guest");
        assertEquals("Welcome, Guest [Switch account]", texts());
        loggedIn();
        // A second device id on the same gateway triggers the already-bound prompt, and after OK
        // the login continues under a generated guest- name.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        switchAccount();
        tap("Guest");
        tap("Play as guest");
        assertTrue("a new guest id on the same gateway", texts().contains("already bound"));
        tap("OK");
        assertTrue(texts().startsWith("Welcome, guest-"));
        idle(2000);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        // A new gateway has no record of earlier guests, so device-3 starts as a fresh Guest.
        Start.launch(stub.gateway.Gateway.start());
        Start.call("login", "{}");
        tap("Switch account");
        tap("Guest");
        tap("Play as guest");
        assertEquals("a changed gateway: a fresh guest", "Welcome, Guest [Switch account]", texts());
    }

    @Test
    public void thirdPartyLogsInAndAPendingTokenIsUsedAsIs() throws Exception {
        Start.call("login", "{}");
        tap("Third party");
        tap("Facebook");
        loggedIn();
        // A token handed in before the tap is passed to the callback unchanged, and the dialog is
        // closed.
        LoginDialog dialog = LoginDialog.create(activity).startWithCallback(heard);
        dialog.showThirdPartyWithToken("handed-in");
        tap("Facebook");
        assertEquals(List.of("handed-in"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        Start.call("login", "{}");
        tap("SMS login");
        type("et_first", "5550100");
        tap("Send code");
        type("et_first", "5550100");
        type("et_second", gateway.code("5550100"));
        tap("Log in");
        loggedIn();
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        register("alice");
        tap("SDK");
        tap("Account security");
        tap("Bind phone");
        type("et_first", "5550100");
        tap("Send code");
        type("et_second", gateway.code("5550100"));
        tap("OK");
        // Dismisses the dialog left on top after binding, before switching account.
        topDialog().dismiss();
        switchAccount();
        tap("Phone and password");
        type("et_first", "5550100");
        type("et_second", "pw");
        tap("Log in");
        assertTrue(texts().contains("Welcome, alice"));
    }

    @Test
    public void qrLogsInOnceAnotherDeviceConfirms() throws Exception {
        register("alice");
        String first = page();
        switchAccount();
        tap("QR login");
        // The pending ticket is the first key under tickets in the gateway's saved JSON state.
        String ticket = new JSONObject(gateway.save()).getJSONObject("tickets").keys().next();
        RequestControl.getInstance().doPost(new BaseEntity.Request("qr/confirm").put("ticket", ticket), heard);
        // Settles up to 100 times until the confirm request answers, so a request that never
        // answers ends the loop instead of hanging the test.
        for (int i = 0; heard.isEmpty() && i < 100; i++) {
            Start.settle();
        }
        idle(1000);
        loggedIn();
        assertFalse(first.equals(page()));
        switchAccount();
        tap("QR login");
        tap("Back");
        tap("QR login");
        // Going back and opening QR login again issues a second ticket rather than reusing the
        // first.
        assertEquals("back gives a fresh ticket", 2, new JSONObject(gateway.save()).getJSONObject("tickets").length());
    }

    @Test
    public void backKeyFollowsTheSettingAndPauseHidesDialogs() throws Exception {
        Start.call("login", "{}");
        LoginDialog dialog = (LoginDialog) topDialog();
        Start.back();
        assertTrue(texts().contains("Exit the game?"));
        assertFalse(dialog.isShowing());
        tap("Cancel");
        assertTrue(dialog.isShowing());
        // Reflection sets the private static setting to false without reloading resources. The
        // next back key then leaves the same login dialog on top.
        Field setting = GameConfig.class.getDeclaredField("loginOpenQuitUiControl");
        setting.setAccessible(true);
        setting.set(null, false);
        Start.back();
        assertSame(dialog, topDialog());
        // Pausing the activity hides the open dialog, and resuming shows it again.
        Start.controller.pause();
        assertFalse(dialog.isShowing());
        Start.controller.resume();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void navigateImportsShowsAndRegisters() throws Exception {
        register("alice");
        LoginDialog dialog = LoginDialog.create(activity).showWithCallback(heard);
        dialog.show();
        assertTrue(texts().contains("[QR login]"));
        // The import target shows an import form whose result reaches heard exactly once.
        dialog.navigate("import", "", heard);
        type("et_first", "alice");
        type("et_second", "pw");
        tap("Import account");
        assertEquals(1, heard.size());
        // The show target displays the given text, and register opens the registration form, which
        // logs the new account in.
        dialog.navigate("show", "Read me", null);
        assertTrue(texts().startsWith("Read me"));
        dialog.navigate("register", "", null);
        tap("Register");
        type("et_first", "bob");
        type("et_second", "pw");
        tap("Register");
        assertTrue(texts().contains("Welcome, bob"));
    }
}
