/*
 * Progress bar that also draws a fixed white marker line at one fifth of the measured width,
 * spanning the full height.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ksyun.player.now.R;

public class RecordingProgressBar extends ProgressBar {
    private int height;
    private int width;
    private int locationX;

    public RecordingProgressBar(Context context) {
        super(context);
    }

    public RecordingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingProgressBar(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Example: width 500 puts the 10 px marker at x 100 to 110.
        locationX = width / 5;
    }

    // 标记线的宽度
    private int bottomLineWidth = 10;

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marker is painted after super.onDraw, so it stays on top of the progress.
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.white));
        canvas.drawRect(locationX, 0, locationX + bottomLineWidth, height, p);
    }
}
