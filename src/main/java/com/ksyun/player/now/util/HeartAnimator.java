/*
 * Supplies the random parts of a floating-heart animation: a small tilt angle and a two-segment
 * Bézier path that climbs from near the bottom of the parent view. animate is abstract; callers
 * pass buildPath a shared count of animations in flight, so busier moments give longer paths.
 * AnimConfig carries the pixel sizes and duration, taken from HeartLayout style attributes with
 * resource defaults.
 */
package com.ksyun.player.now.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.player.now.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimator {
    private final Random random;
    protected final AnimConfig config;

    public HeartAnimator(AnimConfig config) {
        this.config = config;
        random = new Random();
    }

    public abstract void animate(final View target, final ViewGroup parent);

    /**
     * @return a random rotation angle between -14.3 and 14.3 degrees
     */
    public float randomOffset() {
        return random.nextFloat() * 28.6f - 14.3f;
    }

    /**
     * Builds two joined cubic curves rising from the bottom of the parent,
     * each ending at a randomly shifted horizontal position.
     */
    public Path buildPath(AtomicInteger runningCount, View parent, int lengthFactor) {
        Path path = new Path();
        // x and y are both horizontal offsets in [0, xRand); nextInt throws unless xRand is at
        // least 1.
        int x = random.nextInt(config.xRand), y = random.nextInt(config.xRand);
        // fromY is initY pixels above the parent's bottom edge, so it depends on the parent
        // already having a height.
        int fromY = parent.getHeight() - config.initY;
        // Each animation already in flight adds 15 px. Example: animLength 100, lengthFactor 2
        // and 3 running gives 200 + 45 = 245 before the random part.
        int length = config.animLength * lengthFactor + runningCount.intValue() * 15;
        length += random.nextInt(config.animLengthRand);

        int controlY1 = fromY - length;
        // fullH always equals length, so the path rises exactly length pixels. Example: parent 800
        // tall, initY 60 and length 245 give fromY 740, end Y 495 and joint Y 618.
        int fullH = fromY - controlY1;

        int controlX1 = config.originX + x, controlX2 = config.originX + y;
        int controlY2 = fromY - fullH / 2;

        // The control points sit factor pixels above or below each end and the joint, which keeps
        // the tangents vertical there. Example: length 245 and bezierFactor 6 give factor 40;
        // bezierFactor must not be 0.
        int factor = fullH / config.bezierFactor;

        path.moveTo(config.initX, fromY);
        path.cubicTo(config.initX, fromY - factor, controlX1, controlY2 + factor, controlX1, controlY2);
        path.cubicTo(controlX1, controlY2 - factor, controlX2, controlY1 + factor, controlX2, controlY1);
        return path;
    }

    public static class AnimConfig {
        public int initX, initY;
        public int xRand;
        public int animLength, animLengthRand;
        public int bezierFactor;
        public int originX;
        public int width;
        public int height;
        public int duration;

        /**
         * A style attribute wins when present; otherwise origX, origY or the heart_anim resource
         * values are used. Dimensions arrive as float pixels and are truncated to int, and the
         * caller still recycles ta.
         */
        public static AnimConfig fromTypedArray(TypedArray ta, float origX, float origY, int originX, int height, int width) {
            AnimConfig config = new AnimConfig();
            Resources res = ta.getResources();
            config.initX = (int) ta.getDimension(R.styleable.HeartLayout_initX, origX);
            config.initY = (int) ta.getDimension(R.styleable.HeartLayout_initY, origY);
            config.xRand = (int) ta.getDimension(R.styleable.HeartLayout_xRand, res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
            config.animLength = (int) ta.getDimension(R.styleable.HeartLayout_animLength, res.getDimensionPixelOffset(R.dimen.heart_anim_length));
            config.animLengthRand = (int) ta.getDimension(R.styleable.HeartLayout_animLengthRand, res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
            config.bezierFactor = ta.getInteger(R.styleable.HeartLayout_bezierFactor, res.getInteger(R.integer.heart_anim_bezier_factor));
            config.originX = originX;
            config.width = width;
            config.height = height;
            config.duration = ta.getInteger(R.styleable.HeartLayout_anim_duration, res.getInteger(R.integer.anim_duration));
            return config;
        }
    }
}
