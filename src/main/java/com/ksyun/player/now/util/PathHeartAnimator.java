/*
 * Moves each heart view along a random path inside its parent with a custom view Animation that
 * translates, tilts, scales and fades it. animate adds the target to the parent, builds the path
 * and counts the animation as running from start to end, when the view is removed again. That
 * count lengthens later paths through buildPath.
 */
package com.ksyun.player.now.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathHeartAnimator extends HeartAnimator {
    /**
     * Raised on start and lowered on end, so it holds the number of hearts this animator has in
     * flight.
     */
    private final AtomicInteger runningCount = new AtomicInteger(0);
    private Handler handler;

    public PathHeartAnimator(AnimConfig config) {
        super(config);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void animate(final View target, final ViewGroup parent) {
        // The layout size comes from the config, so every heart gets the same box whatever its
        // drawable.
        parent.addView(target, new ViewGroup.LayoutParams(config.width, config.height));

        // A lengthFactor of 2 doubles the configured base length.
        PathAnimation anim = new PathAnimation(buildPath(runningCount, parent, 2), randomOffset(), parent, target);
        anim.setDuration(config.duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningCount.incrementAndGet();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the main looper, not done inside the end callback, so the
                // parent's children are not changed while the animation is finishing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(target);
                    }
                });
                runningCount.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        target.startAnimation(anim);
    }

    /**
     * Maps v linearly from a..b onto c..d. Example: v = 100/3000 on 0..200/3000 is halfway, so
     * 0.2..1.1 gives 0.65.
     */
    private static float interpolate(double v, double a, double b, double c, double d) {
        return (float) ((v - a) / (b - a) * (d - c) + c);
    }

    static class PathAnimation extends Animation {
        private PathMeasure pathMeasure;
        private float pathLength;
        private View target;
        private float rotation;

        public PathAnimation(Path path, float rotation, View container, View target) {
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.target = target;
            this.rotation = rotation;
            // Puts the whole container on a hardware layer; each new animation sets it again.
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // Only the position flag is used, so the matrix just translates to the point that
            // fraction of the way along the path, without turning along its tangent.
            pathMeasure.getMatrix(interpolatedTime * pathLength, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // Rotation goes on the view itself, not the Transformation, growing from 0 to the
            // random angle.
            target.setRotation(interpolatedTime * rotation);
            final float startScale = 0.2f;
            final float peakScale = 1.1f;
            float scale;
            // on a 3000 step timeline: grow to 1.1 within the first 200 steps, then settle to 1 by step 300
            if (interpolatedTime * 3000f < 200f) {
                scale = interpolate(interpolatedTime, 0, 200f / 3000, startScale, peakScale);
            } else if (interpolatedTime * 3000f < 300f) {
                scale = interpolate(interpolatedTime, 200f / 3000, 300f / 3000, peakScale, 1);
            } else {
                scale = 1.0f;
            }
            target.setScaleX(scale);
            target.setScaleY(scale);
            // Opacity falls linearly and reaches zero at the end.
            t.setAlpha(1 - interpolatedTime);
        }
    }
}
