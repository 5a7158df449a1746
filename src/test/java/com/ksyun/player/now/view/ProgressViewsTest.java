/*
 * Draws and touches two custom progress views under Robolectric with native graphics. draw
 * measures and lays a view out at an exact size, then renders it into an ARGB bitmap whose pixels
 * the tests read.
 */
package com.ksyun.player.now.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ksyun.player.now.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void displayBarDrawsOneWhiteSegmentPerUnitOnItsBackground() {
        DisplayProgressBar bar = new DisplayProgressBar(context);
        bar.setProgress(2);
        // With progress 2 on a 512 wide bar, x 10 lies in segment one and 31 in the first gap. x
        // 40 lies in segment two, which spans 32 to 61, and x 70 lies past the last drawn segment,
        // on the background.
        Bitmap bitmap = draw(bar, 512, 20);
        int background = context.getResources().getColor(R.color.content_background);
        // segments are 30 px wide at a 32 px pitch
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
        assertEquals(background, bitmap.getPixel(31, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(40, 10));
        assertEquals(background, bitmap.getPixel(70, 10));
    }

    @Test
    public void verticalSeekBarTakesProgressFromTheTouchHeight() {
        VerticalSeekBar bar = new VerticalSeekBar(context);
        bar.setMax(100);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);
        // On a 400 high bar with max 100, y 100 is a quarter of the way down, giving 100 - 100 *
        // 100 / 400 = 75; y 0 gives the max and y 400 gives 0.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        assertEquals(75, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(100, bar.getProgress());
        touch(bar, MotionEvent.ACTION_UP, 400);
        assertEquals(0, bar.getProgress());
    }

    /**
     * Sends the event straight to onTouchEvent at x 20, the middle of the 40 wide bar.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
    }
}
