/*
 * Remembers the x of each down event and compares every later move against it; all other events
 * and small moves go through SwipeRefreshLayout's own interception.
 */
package com.garvevel.darwin.widget.recyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Does not intercept horizontal drags beyond the touch slop, so children can scroll sideways.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {
	private int touchSlop;
	private float lastX;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = MotionEvent.obtain(ev).getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point, not the previous move. Example: with a
			// slop of 16 px, a move 20 px sideways returns false and leaves the gesture to the
			// child.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				return false;
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		default:
			return super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
