/*
 * Lays out a two-span vertical ExStaggeredGridLayoutManager in a 400 by 800 RecyclerView whose
 * SpanSizeLookup gives position 0 both spans and each other position one. Measuring and laying out
 * by hand runs a full layout pass without attaching the list to a window.
 */
package com.garvevel.darwin.widget.recyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExStaggeredGridLayoutManagerTest {

    @Test
    public void itemsWiderThanOneSpanAreLaidOutAcrossTheGrid() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both spans, so the rows below it hold two items each.
                return position == 0 ? 2 : 1;
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Every row is 50 px tall, which the check on position 2's top relies on.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        // A full-width item gets 400 px and a one-span item half of that, 200 px; position 2's top
        // at 50 puts it right below the 50 px full-width item, in the same row as position 1.
        assertEquals(400, manager.findViewByPosition(0).getWidth());
        assertEquals(200, manager.findViewByPosition(1).getWidth());
        assertEquals(50, manager.findViewByPosition(2).getTop());
    }
}
