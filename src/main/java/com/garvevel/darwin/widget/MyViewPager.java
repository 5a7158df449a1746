/*
 * ViewPager whose swiping can be switched off with setPagingEnabled; while it is off, touch
 * handling and interception both return false, so drags never change page.
 */
package com.garvevel.darwin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pagingEnabled) {
			return super.onTouchEvent(ev);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the parent's interception is swallowed and counts as
		// not intercepting.
		try {
			if (pagingEnabled) {
				return super.onInterceptTouchEvent(ev);
			}
		} catch (IllegalArgumentException e) {
		}

		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

}
