/*
 * SeekBar shown vertically: it swaps width and height when measuring and sizing, rotates the
 * canvas to draw, and maps touch Y to progress.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的滑动条，垂直
 *
 */
public class VerticalSeekBar extends SeekBar{

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 调整了宽度和高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out its track with the swapped sizes, so the view's height acts as
        // the bar's length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -height puts the bar's left end at the view's
        // bottom.
        c.rotate(-90); //逆时针旋转90度
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //如果当前的进度条可用，则执行下列方法
        if (isEnabled()) {

            switch (event.getAction()) {
                // DOWN has no break, so it shares the UP and MOVE handling.
                case MotionEvent.ACTION_DOWN:

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // The top edge gives max and the bottom gives 0. Example: max 100, height 400
                    // and y 100 give 75. onSizeChanged is then run again with the current size.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                    onSizeChanged(getWidth(), getHeight(), 0,0);
                    break;

                default:
                    break;
            }
            return true;
        }    
        // A disabled bar returns false without calling super, so its touches are not consumed.
        return false;
    }
}
