/*
 * Checks that a CustomSwipeToRefresh around a PagingRecyclerView reloads the list from offset 0
 * when pulled down, and that reload asks for the first page again even while that page is still
 * pending. The listener from recording never answers a page, only notes its offset, so the test
 * feeds data itself with appendData. The pull is made of raw touch events on a laid-out activity,
 * and the spinner's end animation is invoked by reflection.
 */
package com.garvevel.darwin.widget.recyclerView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSwipeToRefreshTest {

    @Test
    public void pullingDownAPagingListReloadsItsFirstPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomSwipeToRefresh swipe = new CustomSwipeToRefresh(activity, null);
        PagingRecyclerView list = new PagingRecyclerView(activity);
        swipe.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The content gets a fixed 400 by 800 size so the swipe layout and list have room to
        // measure and lay out.
        activity.setContentView(swipe, new ViewGroup.LayoutParams(400, 800));
        List<Integer> offsets = new ArrayList<>();
        // setup asks for the first page at once, which keeps the swipe layout refreshing until
        // appendData answers it.
        list.setup(recording(offsets));
        assertTrue(swipe.isRefreshing());
        list.appendData(new ArrayList<Object>(Arrays.asList("a", "b", "c")));
        assertFalse(swipe.isRefreshing());
        idle();

        long down = SystemClock.uptimeMillis();
        // The finger goes down at y 50, moves in 30 px steps from 60 to 630 and lifts at 650, a
        // drag of about 600 px, with every event carrying the same downTime.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 200, 650, 0));
        idle();
        assertTrue(swipe.isRefreshing());
        // On a device, drawing ends the spinner's move into place with View.onAnimationEnd, which
        // tells the listener; Robolectric draws nothing, so the test makes that one call.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is whichever child is not the list, since the swipe layout holds both.
        animationEnd.invoke(swipe.getChildAt(0) == list ? swipe.getChildAt(1) : swipe.getChildAt(0));

        // Offset 0 is asked twice, once by setup and once by the refresh, which also empties the
        // adapter and leaves the list refreshing.
        assertEquals(Arrays.asList(0, 0), offsets);
        assertTrue(list.isRefreshing());
        assertEquals(0, list.getDataAdapter().getCount());
    }

    @Test
    public void reloadWhileAPageIsStillLoadingAsksForTheFirstPageAgain() {
        PagingRecyclerView list = new PagingRecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> offsets = new ArrayList<>();
        list.setup(recording(offsets)); // its first page is not answered yet
        // reload is not skipped while the first page is pending, so offset 0 is asked again.
        list.reload();
        assertEquals(Arrays.asList(0, 0), offsets);
    }

    /** A list's jobs that note the offset of each page asked for. */
    private static PagingRecyclerView.ActionListener recording(final List<Integer> offsets) {
        // createHolder gives each row a TextView and bindViewHolder shows String.valueOf(item) on
        // it; loadPage records only the offset and ignores limit.
        return new PagingRecyclerView.ActionListener() {
            @Override
            public BaseRecyclerAdapter.BaseViewHolder createHolder(ViewGroup parent, int viewType) {
                return new BaseRecyclerAdapter.BaseViewHolder(new TextView(parent.getContext()));
            }

            @Override
            public void loadPage(int offset, int limit) {
                offsets.add(offset);
            }

            @Override
            public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, Object item) {
                ((TextView) holder.itemView).setText(String.valueOf(item));
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
