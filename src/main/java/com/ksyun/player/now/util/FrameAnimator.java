/*
 * Plays a frame-by-frame background animation on one view kept in static fields shared by all
 * callers. attach must run before start or stop. start shows the view while the animation runs,
 * and stop hides it with GONE.
 */
package com.ksyun.player.now.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class FrameAnimator {
    private static AnimationDrawable animation;
    private static View view;

    public static void attach(View targetView) {
        view = targetView;
        animation = (AnimationDrawable) view.getBackground();
    }

    public static void start() {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    public static void stop() {
        if (animation.isRunning()) {
            animation.stop();
        }
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
