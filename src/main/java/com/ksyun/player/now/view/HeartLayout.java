/*
 * Hosts a clickable image and floats heart views up from it. A click adds one heart when the
 * listener allows it; addLikes instead queues a batch that HeartTicker releases one per tick
 * through HeartHandler messages. Each add makes a HeartImageView, rebuilds a PathHeartAnimator
 * from the style attributes with a shifted originX, and lets it animate the view in this layout.
 * The icon half-sizes from init and initX from onMeasure feed that config; initX stays 0 until the
 * first measure.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ksyun.player.now.R;
import com.ksyun.player.now.util.HeartAnimator;
import com.ksyun.player.now.util.PathHeartAnimator;

import java.lang.ref.WeakReference;
import java.util.Random;

public class HeartLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Each layout has its own ticker and handler until stopTicker clears them.
     */
    private HeartTicker heartTicker;
    private HeartHandler heartHandler;
    private AttributeSet attributeSet = null;
    private int defStyle = 0;
    private int viewWidth;
    private int viewHeight;
    private int bitmapHalfWidth;
    private int bitmapHalfHeight;
    private int initX;
    private int initY;
    private int originX;

    private static int[] heartDrawables = new int[]{
            R.drawable.heart0,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8};
    private Bitmap heartBitmap;
    private HeartAnimator animator;
    private Random random = new Random();
    private OnHeartLayoutListener listener;

    public HeartLayout(Context context) {
        super(context);
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
        init(context);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attributeSet = attrs;
        this.defStyle = defStyle;
        init(context);
    }

    public void setOnHearLayoutListener(OnHeartLayoutListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_periscope, this);
        findViewById(R.id.img).setOnClickListener(this);
        // The icon is decoded only to read its size and is recycled right after.
        heartBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_like_png);
        bitmapHalfWidth = heartBitmap.getWidth() / 2;
        bitmapHalfHeight = heartBitmap.getHeight() / 2;
        // initY is 20 dp plus a quarter of the icon width; originX starts at half the icon height.
        initY = dpToPx(this.getContext(), 20f) + bitmapHalfWidth / 2;
        originX = bitmapHalfHeight;
        heartBitmap.recycle();
    }

    public static int dpToPx(Context context, float value) {
        // density leaves out the user's font scale. Adding 0.5 rounds, e.g. 20 at 3.0 gives
        // 60.5, which becomes 60.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
        // Each call moves originX 10 px toward and across zero before a new animator is built.
        // Example: start 30 with initX 100 gives 20, 10, 0, -10, 0, -10 and so on; a value outside
        // -initX..initX resets to initX.
        if (originX <= initX && originX >= 0) {
            originX -= 10;
        } else if (originX >= -initX && originX <= 0) {
            originX += 10;
        } else {
            originX = initX;
        }
        // Replaces the animator on every add, so one given to setAnimator stays only until the
        // next heart. Height and width passed in are the icon's half sizes.
        animator = new PathHeartAnimator(HeartAnimator.AnimConfig.fromTypedArray(ta, initX, initY, originX, bitmapHalfHeight, bitmapHalfWidth));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: width 400 and a 60 px tall icon give 200 - 15 = 185.
        initX = viewWidth / 2 - bitmapHalfHeight / 2;
    }

    public HeartAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(HeartAnimator animator) {
        // Clears the current hearts before the swap.
        clearAnimation();
        this.animator = animator;
    }

    @Override
    public void clearAnimation() {
        // Stops every child's animation first, then removes all children, including the views
        // inflated in init.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    public void addHeart() {
        HeartImageView iv = new HeartImageView(getContext());
        // Picks any of the nine entries.
        iv.setDrawable(heartDrawables[random.nextInt(heartDrawables.length)]);
        loadAttributes(attributeSet, defStyle);
        animator.animate(iv, this);
    }


    public void addColoredHeart(int color) {
        HeartImageView iv = new HeartImageView(getContext());
        iv.setColor(color);
        loadAttributes(attributeSet, defStyle);
        animator.animate(iv, this);
    }

    public void addHeartWithColors(int color, int maskRes, int baseRes) {
        HeartImageView iv = new HeartImageView(getContext());
        iv.setColors(color, maskRes, baseRes);
        loadAttributes(attributeSet, defStyle);
        animator.animate(iv, this);
    }


    /**
     * The largest value for each digit count from 1 to 10; Integer.MAX_VALUE ends the scan for any
     * int.
     */
    static final int[] thresholds = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * Returns the number of digits in a int value.
     */
    public static int countDigits(int value) {
        // Returns the first index whose bound holds, plus one. Example: 1234 passes 9, 99 and 999
        // and stops at 9999, giving 4; zero and negatives give 1.
        for (int res = 0; ; res++)
            if (value <= thresholds[res])
                return res + 1;
    }

    private long lastTime;

    public void addLikes(int likeCount) {
        int count;
        // One digit keeps the value; more keep only the last two digits. Example: 1234 queues 34
        // hearts, while 100 or 2000 queue none.
        switch (countDigits(likeCount)) {
            case 1://10内
                count = likeCount % 10;
                break;
            default://100内
                count = likeCount % 100;
                break;
        }
        if (count == 0)
            return;
        long now = System.currentTimeMillis();
        // Spreads the time since the last call over count + 15 ticks. The first call assumes 2000
        // ms, so 5 hearts tick every 100 ms. Never under 16 ms (a frame), so the ticker never spins.
        long dur = Math.max(16, (lastTime == 0 ? 2000 : now - lastTime) / (count + 15));
        if (heartTicker == null) {
            heartTicker = new HeartTicker();
        }
        // The handler is built and the ticker posted only once until stopTicker; later calls just
        // add to the queue and replace the interval. The handler takes the calling thread's
        // looper, so this must run on a looper thread.
        if (heartHandler == null) {
            heartHandler = new HeartHandler(this);
            heartHandler.post(heartTicker);
        }
        heartTicker.schedule(dur, count);
        lastTime = now;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                if (listener != null && listener.canAddHeart()) {
                    addHeart();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the looper of the thread that created it and adds one heart per MSG_ADD_HEART while
     * the weakly held layout still exists.
     */
    public class HeartHandler extends Handler {
        public static final int MSG_ADD_HEART = 1;
        WeakReference<HeartLayout> layoutRef;

        public HeartHandler(HeartLayout layout) {
            layoutRef = new WeakReference<HeartLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HeartLayout layout = layoutRef.get();
            if (layout != null) {
                switch (msg.what) {
                    case MSG_ADD_HEART:
                        addHeart();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Self-repeating task holding the count of hearts still to show and the delay between them.
     */
    public class HeartTicker implements Runnable {
        private long interval = 0;
        private int pendingCount = 0;

        public HeartTicker() {
        }

        /**
         * Counts add up across calls, while the interval is replaced by the latest one.
         */
        public void schedule(long dur, int count) {
            this.interval = dur;
            pendingCount += count;
        }

        /**
         * Drops queued hearts; the ticker keeps running and picks up later schedules.
         */
        public void reset() {
            this.pendingCount = 0;
        }

        @Override
        public void run() {
            // Repeats while the handler exists, even with nothing queued, sending at most one
            // heart per tick; a null handler after stopTicker ends the loop.
            if (heartHandler != null) {
                if (pendingCount > 0) {
                    heartHandler.sendEmptyMessage(HeartHandler.MSG_ADD_HEART);
                    pendingCount--;
                }
                postDelayed(this, interval);
            }
        }
    }

    /**
     * 清除当前待添加的列表
     */
    public void clearPendingHearts() {
        if (heartTicker != null)
            heartTicker.reset();
    }

    /**
     * 清除心跳定时器,包含对该View的引用
     */
    public void stopTicker() {
        if (heartHandler != null) {
            heartHandler.removeCallbacks(heartTicker);
            // The ticker reposts itself through this view, so it is removed here too.
            removeCallbacks(heartTicker);
            // Nulling both makes the next addLikes build and post a fresh ticker.
            heartTicker = null;
            heartHandler = null;
        }
    }

    public interface OnHeartLayoutListener {
        boolean canAddHeart();
    }
}
