/*
 * Tests the liveVideo page action. A valid URL starts LiveDisplayActivity with the title and URL,
 * and its play/pause button toggles the video view. VideoPlayerManager.stopPlayback stops the
 * video and clears the held player, and the close button finishes the screen. A blank URL only
 * shows a toast.
 */
package com.garvevel.darwin.player;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.webview.PageHost;
import com.ksyun.player.now.R;
import com.ksyun.player.now.activity.LiveDisplayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoBridgeTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void liveVideoPlaysTheUrlUntilPausedOrStopped() {
        PageHost page = PageHost.open();
        page.callNative("{\"action\":\"liveVideo\",\"url\":\"rtmp://live.example/room/1\",\"title\":\"直播间\"}");

        // Robolectric records the started intent without launching it, so the player screen is
        // built from it below.
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(LiveDisplayActivity.class.getName(), started.getComponent().getClassName());
        LiveDisplayActivity player = Robolectric.buildActivity(LiveDisplayActivity.class, started).setup().get();
        assertEquals("直播间", ((TextView) player.findViewById(R.id.live_title)).getText().toString());
        // Robolectric's shadow VideoView records the URI it was given and its last playback state,
        // so playback is checked without real media.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.live_video));
        assertEquals("rtmp://live.example/room/1", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Each click toggles between PAUSE and START.
        player.findViewById(R.id.live_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.live_play_pause).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Stopping through the manager also clears the player held by PlayerHolder.
        VideoPlayerManager.getInstance().stopPlayback();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertNull(com.ksyun.player.now.util.PlayerHolder.getInstance().getPlayer());

        player.findViewById(R.id.live_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void blankUrlShowsToastAndOpensNoPlayer() {
        PageHost page = PageHost.open();
        // A URL of only a space counts as blank: a toast is shown and no activity is started.
        page.callNative("{\"action\":\"liveVideo\",\"url\":\" \",\"title\":\"直播间\"}");
        assertEquals("播放失败，播放地址为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
