/*
 * Draws a segmented bar: a background fill, then one white block per progress step, sized from the
 * measured view. Touches are never consumed, so they go on to other handlers.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ksyun.player.now.R;

public class DisplayProgressBar extends View {

    private int height;

    private int width;

    private int max;

    private int progress;

    public DisplayProgressBar(Context context) {

        super(context);

    }

    public DisplayProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);

    }



    public DisplayProgressBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }



    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();

        height = getMeasuredHeight();

    }

    @Override

    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint paint = new Paint();

        paint.setColor(getResources().getColor(R.color.content_background));
        canvas.drawRect(0, 0, width, height, paint);

        paint.setColor(getResources().getColor(R.color.white));
        // The width is cut into 16 slots of width/16, and each block spans 15/256 of the width,
        // leaving a 1/256 gap. Example: width 512 gives 30 px blocks every 32 px, and progress 16
        // fills the bar.
        float pw = width/256f;
        float len = pw *15;
        float px = width / 16.0f;
        for (int i = 0; i < this.progress; i++) {
            canvas.drawRect(px * i, 0, px * i + len, height, paint);
        }

    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        return false;

    }



    public void setMax(int max) {

        this.max = max;

    }



    /**
     * Redraws at once; progress is the number of blocks drawn, and 0 draws none.
     */
    public void setProgress(int progress) {

        this.progress = progress;
        invalidate();

    }

}
