/*
 * Concrete loading layout: it inflates loading_common into itself, and the base constructor does
 * this before it looks up the text, button and flipper views by id.
 */
package com.garvevel.darwin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvevel.darwin.R;

public class LoadingLayout extends AbstractLoadingLayout {

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflateLayout() {
		inflate(getContext(), R.layout.loading_common, this);
	}

}
