/*
 * Calls the page's sharing, inviting and link bridge methods. It checks the intent each one starts
 * and the callback JavaScript the page receives once the started app answers.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.host.Start.settle;

import android.content.Intent;

import org.junit.Test;

import stub.host.Start;

public class GameShareTest extends HostTest {

    @Test
    public void aLinkSharedOnFacebookReachesThePageWhenTheAppAnswersOk() throws Exception {
        Start.call("shareLinkContent", "https://game.example/a");
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("https://game.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        // A failed answer from the Facebook app leaves the page without any callback; only a
        // successful one produces fbShareNativeCallBack with ret 1.
        Start.answer(false);
        settle();
        assertNull(page());
        Start.call("shareLinkContent", "https://game.example/a");
        Start.answer(true);
        settle();
        assertEquals("fbShareNativeCallBack({\"ret\":1})", page());
    }

    @Test
    public void anInviteGoesThroughFacebookAndItsOutcomeReachesThePage() throws Exception {
        // The invite input is a title and an image URL joined by a bar, and the sent text puts
        // them on two lines.
        Start.call("inviteFriend", "Join me|https://img.example/a.png");
        assertEquals("Join me\nhttps://img.example/a.png",
                shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
        Start.answer(true);
        settle();
        assertEquals("fbInviteNativeCallBack({\"ret\":1})", page());
    }

    @Test
    public void anInviteChecksItsInput() throws Exception {
        // An empty argument, and one whose second part is empty, are each rejected with an
        // on-screen message, and no activity is started.
        Start.call("inviteFriend", "");
        assertTrue(Start.texts().contains("传入参数有误"));
        Start.call("inviteFriend", "t|");
        assertTrue(Start.texts().contains("传入的参数少于两个"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void linksAndLineStartTheirViews() throws Exception {
        Start.call("openUrl", "https://game.example/news");
        assertEquals("https://game.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        Start.call("inviteLine", "hi there");
        assertEquals("line://msg/text/hi+there", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
