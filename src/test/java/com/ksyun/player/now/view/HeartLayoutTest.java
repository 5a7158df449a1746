/*
 * Tests HeartLayout under Robolectric with native graphics; the layout adds heart image views that
 * fly and are then removed. Each test places the layout in a 400 by 800 activity window and
 * records base, the child count before any heart, and counts are taken relative to it. Bursts from
 * addLikes run through the main looper. They are counted with a hierarchy-change listener as
 * hearts are added, while idleMillis moves the looper's clock forward to let a burst play out.
 * stopTicker runs after every test so no pending burst carries over.
 */
package com.ksyun.player.now.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.player.now.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartLayoutTest {

    private HeartLayout layout;
    private int base;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new HeartLayout(activity);
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        // Idling the looper finishes inflation and layout before base is read.
        shadowOf(Looper.getMainLooper()).idle();
        base = layout.getChildCount();
    }

    @After
    public void stop() {
        layout.stopTicker();
    }

    private void idleMillis(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Only added children are counted; the one-element array lets the anonymous listener change a
     * count the caller can read.
     */
    private static int[] countAdded(HeartLayout target) {
        final int[] added = {0};
        target.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    @Test
    public void heartsFlyAndAreRemovedWhenTheirRunEnds() {
        // Three kinds of heart are added: default, tinted red, and one with its own mask and base
        // drawables. Each one is a HeartImageView with a drawable and an animation.
        layout.addHeart();
        layout.addColoredHeart(Color.RED);
        layout.addHeartWithColors(Color.BLUE, R.drawable.heart0, R.drawable.heart1);
        assertEquals(base + 3, layout.getChildCount());
        for (int i = base; i < base + 3; i++) {
            HeartImageView heart = (HeartImageView) layout.getChildAt(i);
            assertNotNull(heart.getDrawable());
            assertNotNull(heart.getAnimation());
        }
        // Robolectric plays each run through to its end, then the posted removal runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base, layout.getChildCount());
    }

    @Test
    public void likeIconClickAddsAHeartWhenTheListenerAllows() {
        final boolean[] allowed = {false};
        // The listener is asked on each click of the like icon, and false keeps that click from
        // adding a heart.
        layout.setOnHearLayoutListener(new HeartLayout.OnHeartLayoutListener() {
            @Override
            public boolean canAddHeart() {
                return allowed[0];
            }
        });
        layout.findViewById(R.id.img).performClick();
        assertEquals(base, layout.getChildCount());
        allowed[0] = true;
        layout.findViewById(R.id.img).performClick();
        assertEquals(base + 1, layout.getChildCount());
    }

    @Test
    public void addLikesQueuesABurstOfHearts() {
        int[] added = countAdded(layout);
        layout.addLikes(5);
        idleMillis(5000);
        assertEquals(5, added[0]);
        // 300 mod 100 is 0, so this call adds no hearts and the count stays at 5.
        layout.addLikes(300); // only the last two digits count: none
        idleMillis(5000);
        assertEquals(5, added[0]);
    }

    @Test
    public void coloredHeartTintsTheMaskOverTheBase() {
        // The tinted bitmap is as wide as heart1; its centre takes the tint colour and its corner
        // stays fully transparent.
        Bitmap heart = new HeartImageView(layout.getContext()).tintBitmap(Color.GREEN);
        Bitmap baseArt = ((android.graphics.drawable.BitmapDrawable) layout.getResources()
                .getDrawable(R.drawable.heart1)).getBitmap();
        assertEquals(baseArt.getWidth(), heart.getWidth());
        assertEquals(Color.GREEN, heart.getPixel(heart.getWidth() / 2, heart.getHeight() / 2));
        assertEquals(0, Color.alpha(heart.getPixel(0, 0)));
    }

    @Test
    public void stopTickerDropsTheOldBurstBeforeANewOne() {
        int[] added = countAdded(layout);
        layout.addLikes(5);
        // Single tasks run until the first heart of the burst appears, then the ticker stops. The
        // old burst's other four must never appear, so the total is 1 + 5.
        while (added[0] == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        layout.stopTicker();
        layout.addLikes(5);
        idleMillis(5000);
        assertEquals(1 + 5, added[0]);
    }

    @Test
    public void likesInQuickSuccessionLeaveTheMainThreadIdle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        layout.addLikes(5);
        layout.addLikes(5);
        // Two bursts in a row must let the looper go idle. The 1000-task cap ends the loop, so a
        // ticker that never stops fails the assert instead of hanging the test.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    @Test
    public void aSecondLayoutGetsItsOwnHearts() {
        // The first layout still has a burst going, and the second layout's listener must count
        // only its own five hearts.
        layout.addLikes(5);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        HeartLayout second = new HeartLayout(next);
        next.setContentView(second, new ViewGroup.LayoutParams(400, 800));
        int[] added = countAdded(second);
        second.addLikes(5);
        idleMillis(5000);
        second.stopTicker();
        assertEquals(5, added[0]);
    }

    @Test
    public void defaultHeartResourcesFollowCustomOnes() {
        // After a heart with other resources, a heart given heart0 and heart1 must carry heart1's
        // bitmap, compared here by width.
        layout.addHeartWithColors(Color.RED, R.drawable.heart2, R.drawable.heart0);
        layout.addHeartWithColors(Color.RED, R.drawable.heart0, R.drawable.heart1);
        HeartImageView heart = (HeartImageView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(BitmapFactory.decodeResource(layout.getResources(), R.drawable.heart1).getWidth(),
                ((BitmapDrawable) heart.getDrawable()).getBitmap().getWidth());
    }
}
