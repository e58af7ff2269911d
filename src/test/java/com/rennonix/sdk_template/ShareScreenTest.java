/*
 * Opens the share panel through Start.share with a kind and bar-separated fields. It checks which
 * app buttons appear for the installed apps, what the tapped app receives, and that a tap outside
 * reports cancel.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.host.Start.share;
import static stub.host.Start.texts;

import android.content.Intent;

import com.welnemex.sdk.R;

import org.junit.Test;

import java.util.List;

import stub.host.Heard;
import stub.host.Start;

public class ShareScreenTest extends HostTest {

    private final Heard heard = new Heard();

    @Test
    public void aLinkIsSharedThroughTheTappedApp() throws Exception {
        Start.install("com.facebook.katana", "com.tencent.mm");
        share("link", "https://game.example/l|/sdcard/a.png|Title|Text|https://u.example|Desc|1", heard);
        assertEquals("Facebook Messenger WeChat Moments Favourites More", texts());
        Start.tap("Facebook");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        // The shared text is the link and the URL field joined by a newline.
        assertEquals("https://game.example/l\nhttps://u.example", sent.getStringExtra(Intent.EXTRA_TEXT));
        // One result reaches heard, and the panel closes after the tap.
        assertEquals(1, heard.size());
        assertNull(Start.topDialog());
    }

    @Test
    public void theButtonsFollowTheKindAndTheAppsAndATapOutsideCancels() throws Exception {
        share("text", "Text|https://u.example", heard);
        // With no host apps installed only More remains. Once they are installed, each kind offers
        // different buttons for the same apps, and video offers the fewest.
        assertEquals("More", texts());
        Start.install(Start.HOST_APPS);
        share("text", "Text|https://u.example", heard);
        assertEquals("Twitter WeChat Moments Favourites More", texts());
        share("photo", "/sdcard/a.png|u1|Text|https://u.example", heard);
        assertEquals("Facebook Messenger Twitter WeChat Moments Favourites More", texts());
        share("video", "/sdcard/v.mp4|/sdcard/a.png|Title|Text|https://u.example", heard);
        assertEquals("Facebook Messenger More", texts());
        ((android.view.View) Start.top().findViewById(R.id.layout_share_scroll_view).getParent()).performClick();
        assertEquals(List.of("cancel"), heard);
    }
}
