package com.garvevel.darwin.widget.recyclerView;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Staggered grid that accepts a GridLayoutManager SpanSizeLookup. Any item whose span size is
 * above 1 is laid out across all spans.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	private final String tag = getClass().getSimpleName();

	GridLayoutManager.SpanSizeLookup spanSizeLookup;

	public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
		return spanSizeLookup;
	}

	public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
		this.spanSizeLookup = spanSizeLookup;
	}

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		if (spanSizeLookup != null) {
			// Runs before every measure and fetches a view for each wide position, so the cost
			// grows with the item count. If fetching a view throws, the exception is swallowed. The
			// views fetched here are not the ones laid out: addView marks those.
			for (int i = 0; i < getItemCount(); i++) {
				if (spanSizeLookup.getSpanSize(i) > 1) {
					try {
						View v = recycler.getViewForPosition(i);
						if (v != null) {
							StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
							lp.setFullSpan(true);
						}
					} catch (Exception e) {

					}
				}
			}
		}

		super.onMeasure(recycler, state, widthSpec, heightSpec);
	}

	/**
	 * Every view the layout pass places comes through here, so a wide item is full-span before it
	 * is measured and positioned (the first measure runs before the state knows any item).
	 */
	@Override
	public void addView(View child, int index) {
		if (spanSizeLookup != null && spanSizeLookup.getSpanSize(getPosition(child)) > 1) {
			((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).setFullSpan(true);
		}
		super.addView(child, index);
	}

	/**
	 * The accessibility callbacks swallow NullPointerException from the superclass. The node info
	 * or event is then left filled only as far as it got.
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
		try {
			super.onInitializeAccessibilityNodeInfo(recycler, state, info);
		} catch (NullPointerException e) {

		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler, RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {
		try {
			super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
		} catch (NullPointerException e) {

		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		try {
			super.onInitializeAccessibilityEvent(event);
		} catch (NullPointerException e) {

		}
	}

	@Override
	public void onInitializeAccessibilityEvent(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityEvent event) {
		try {
			super.onInitializeAccessibilityEvent(recycler, state, event);
		} catch (NullPointerException e) {

		}
	}
}
