/*
 * Checks several small player helpers under Robolectric with native graphics, which lets
 * PathMeasure read real path geometry. The helpers are the heart path built by PathHeartAnimator,
 * the layout size it gives a heart view, FrameAnimator's start and stop of a view's frame
 * animation, and NetworkMonitor's delivery of connectivity changes. The network test sets the
 * active network in the ConnectivityManager shadow, then sends a CONNECTIVITY_ACTION broadcast and
 * idles the main looper. Each state therefore reaches the listener before the next one is set.
 */
package com.ksyun.player.now.util;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ksyun.player.now.net.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerUtilTest {

    @Test
    public void heartPathRisesInOneContourToItsTop() {
        // The parent is 1000 high, so the path starts at y 1000 - 50 = 950. With factor 2 and
        // animLength 100 the rise is at least 200, plus under 30 more, so the end y falls between
        // 950 - 230 = 720 and 950 - 200 = 750.
        HeartAnimator.AnimConfig config = new HeartAnimator.AnimConfig();
        config.initX = 100;
        config.initY = 50;
        config.originX = 80;
        config.xRand = 40;
        config.animLength = 100;
        config.animLengthRand = 30;
        config.bezierFactor = 6;
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Laying out the parent to 400 by 1000 gives it the height the path's start is measured
        // from.
        parent.layout(0, 0, 400, 1000);

        Path path = new PathHeartAnimator(config).buildPath(new AtomicInteger(0), parent, 2);

        PathMeasure measure = new PathMeasure(path, false);
        float[] end = new float[2];
        measure.getPosTan(measure.getLength(), end, null);
        // from 1000 - initY = 950 up by 2 * animLength plus up to animLengthRand
        assertTrue("ends at the top, not halfway: " + end[1], end[1] > 950 - 230 && end[1] <= 950 - 200);
        // nextContour returning false means the whole path is one contour, with no jump to a
        // second start point.
        assertFalse(measure.nextContour());
    }

    @Test
    public void heartViewIsLaidOutWithTheConfiguredWidthAndHeight() {
        HeartAnimator.AnimConfig config = new HeartAnimator.AnimConfig();
        config.xRand = 40;
        config.animLengthRand = 30;
        config.bezierFactor = 6;
        config.width = 30;
        config.height = 60;
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View heart = new View(RuntimeEnvironment.getApplication());

        // animate must give the heart layout params of 30 by 60 from config.width and
        // config.height, even though this parent was never laid out.
        new PathHeartAnimator(config).animate(heart, parent);

        assertEquals(30, heart.getLayoutParams().width);
        assertEquals(60, heart.getLayoutParams().height);
    }

    @Test
    public void frameAnimatorShowsAndRunsThenStopsAndHides() {
        View spinner = new View(RuntimeEnvironment.getApplication());
        // Two 100 ms frames serve as the view's background, and the view starts GONE so the test
        // can see start make it visible.
        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(Color.RED), 100);
        frames.addFrame(new ColorDrawable(Color.BLUE), 100);
        spinner.setBackground(frames);
        spinner.setVisibility(View.GONE);

        // attach hands FrameAnimator the view that its static start and stop then act on.
        FrameAnimator.attach(spinner);
        FrameAnimator.start();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(frames.isRunning());
        FrameAnimator.stop();
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(frames.isRunning());
    }

    @Test
    public void networkMonitorDeliversTheStateUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        final List<Integer> states = new ArrayList<>();
        // The listener records each state; the three broadcasts below should give wifi, mobile and
        // none in that order, and the fourth, sent after unregister, should give nothing.
        NetworkMonitor.register(app, new NetworkMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int networkState) {
                states.add(networkState);
            }
        });
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(app);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(app);
        // A null active network is reported as NETWORK_NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast(app);
        NetworkMonitor.unregister(app);
        broadcast(app);
        assertEquals(Arrays.asList(NetworkUtil.NETWORK_WIFI, NetworkUtil.NETWORK_MOBILE, NetworkUtil.NETWORK_NONE), states);
    }

    /**
     * Sends the broadcast and idles the main looper, where the receiver runs, so the listener has
     * been called before this returns.
     */
    private static void broadcast(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
