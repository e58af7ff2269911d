/*
 * Drives the account-security screen through the host harness. Registering opens the SDK menu, and
 * mail binding uses a code read back from the test gateway. The test then checks the
 * binding-reward claim and the password-change rule through screen texts and toasts.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.host.Start.tap;
import static stub.host.Start.texts;
import static stub.host.Start.type;

import com.welnemex.sdk.core.state.BindState;
import com.welnemex.sdk.jdgame.JdGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountSafeTest extends HostTest {

    private void openAccountSafe() throws Exception {
        register("alice");
        tap("SDK");
        tap("Account security");
    }

    /**
     * The code typed into et_second is the one the gateway issued for that address, so binding
     * succeeds without any mail being sent.
     */
    private void bindMail() throws Exception {
        tap("Bind mail");
        type("et_first", "a@b.example");
        tap("Send code");
        type("et_second", gateway.code("a@b.example"));
        tap("OK");
    }

    @Test
    public void theFloatBallOpensAccountSecurityWhereAMailIsBoundAndItsRewardClaimed() throws Exception {
        int[] redPoint = {0};
        // The listener records type * 10 + state, so the expected 11 after registering means type
        // 1 with state 1. It returns true only when that value is positive.
        JdGame.getInstance().setCustomerRedPointListener((type, state) -> (redPoint[0] = type * 10 + state) > 0);
        register("alice");
        assertEquals(11, redPoint[0]);
        tap("SDK");
        assertTrue(texts().startsWith("Points: 10"));
        tap("Account security");
        assertTrue(texts().contains("10001 Email"));
        bindMail();
        assertTrue(texts().contains("[Bind phone] [Change]"));
        tap("Claim the binding reward");
        assertEquals("Binding reward 100 points for binding a@b.example [OK]", texts());
    }

    @Test
    public void theRewardBranchesAndTheChangePasswordRule() throws Exception {
        openAccountSafe();
        tap("Change password");
        assertEquals("Bind a phone or mail before changing the password.", ShadowToast.getTextOfLatestToast());
        bindMail();
        tap("Change password");
        type("et_first", "pw");
        type("et_second", "pw2");
        tap("OK");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The test writes BindState's static fields directly to steer the claim button into each
        // branch: state 0 gives the bind-first toast, and state 1 opens the reward dialog.
        BindState.bindPhoneRewardState = 0;
        tap("Claim the binding reward");
        assertEquals("Bind first to receive the reward.", ShadowToast.getTextOfLatestToast());
        BindState.bindPhoneRewardState = 1;
        tap("Claim the binding reward");
        tap("OK");
        // With an empty reward text and state 0, the claim ends in the "already received" error
        // toast.
        BindState.bindMailReward = "";
        BindState.bindMailRewardState = 0;
        tap("Claim the binding reward");
        assertEquals("Error: already received", ShadowToast.getTextOfLatestToast());
        tap("iv_close");
        assertTrue(texts().startsWith("Points: "));
    }
}
