package com.garvevel.darwin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvevel.darwin.R;
import com.garvevel.darwin.feedback.Notifier;

/**
 * class Loading Layout
 */
public abstract class AbstractLoadingLayout extends FrameLayout {

	/**
	 * Set only by lock() and never cleared. While it is true, every show method returns early.
	 * showLoadFailToast and hide are the exceptions.
	 */
	private boolean locked;

	TextView loadingText;
	TextView retryButton;
	TextView noDataButton;
	/**
	 * Flipper children are 0 = loading, 1 = retry, 2 = no data. The show methods depend on this
	 * order.
	 */
	MyViewFlipper viewFlipper;

	private void initViews() {
		loadingText = findViewById(R.id.loadingTv);
		retryButton = findViewById(R.id.retryBtn);
		noDataButton = findViewById(R.id.noDataBtn);
		viewFlipper = findViewById(R.id.loadingVf);
	}

	public AbstractLoadingLayout(Context context) {
		super(context);
		init();
	}

	public AbstractLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The subclass layout must be inflated before initViews can find its views. Being clickable
	 * stops taps from reaching views beneath. The layout starts hidden.
	 */
	private void init() {
		inflateLayout();
		initViews();
		setClickable(true);
		setVisibility(GONE);
	}

	/**
	 * Layout inflated when the loading layout initialized
	 */
	protected abstract void inflateLayout();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * After lock, other status will not be set
	 */
	public void lock() {
		locked = true;
	}

	/**
	 * Check if loading layout is showing status
	 * @return
	 */
	public boolean isShowingStatus() {
		// Looks only at the flipper, so this can be true while the layout itself is hidden.
		return viewFlipper.getDisplayedChild() != 0;
	}

	/**
	 * Show loading
	 * @param listener
	 */
	public void showLoading(OnClickListener listener) {

		if (locked)
			return;

		setVisibility(View.VISIBLE);
		viewFlipper.setDisplayedChild(0);
		if (listener != null) {
			// Each call replaces the layout's click listener. The wrapper forwards taps only while
			// a retry or no-data child is shown, never during loading. A null listener keeps the
			// previous one.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewFlipper.getDisplayedChild() != 0) {
						listener.onClick(v);
					}
				}
			});
		}
	}

	/**
	 * Show full screen loading
	 * @param full
	 * @param listener
	 */
	public void showLoadingFullScreen(boolean full, OnClickListener listener) {
		if (locked)
			return;

		showLoading(listener);
		// Changes the existing layout params in place and does not request a new layout pass.
		setFullScreen(full);
	}

	/**
	 * Show loading
	 * @param text loading text
	 * @param listener
	 */
	public void showLoadingWithText(String text, OnClickListener listener) {
		if (locked)
			return;

		showLoading(listener);
		// Null falls back to the default loading string. The text then stays for later showLoading
		// calls.
		loadingText.setText(text == null ? getResources().getString(R.string.loading) : text);
	}

	/**
	 * Show load fail message
	 */
	public void showLoadFailToast(String text) {
		// Ignores the lock: it hides the layout and shows the toast even when locked.
		setVisibility(View.GONE);
		Notifier.showToast(getContext(), text == null ? getResources().getString(R.string.load_fail) : text);
	}

	/**
	 * Show retry view with default text
	 */
	public void showDefaultRetry() {
		showRetry(null);
	}

	/**
	 * Show retry warning
	 * @param text
	 */
	public void showRetry(String text) {
		if (locked)
			return;

		setVisibility(View.VISIBLE);
		viewFlipper.setDisplayedChild(1);
		retryButton.setText(text == null ? getResources().getString(R.string.load_fail) : text);
	}

	/**
	 * Show retry warning and set click action
	 * @param text
	 * @param listener
	 */
	public void showRetryWithAction(String text, OnClickListener listener) {
		if (locked)
			return;
		setVisibility(View.VISIBLE);
		viewFlipper.setDisplayedChild(1);
		retryButton.setText(text == null ? getResources().getString(R.string.load_fail) : text);
		// The listener goes on the retry button only, not on the whole layout as in showLoading.
		retryButton.setOnClickListener(listener);
	}

	/**
	 * Show no data view
	 */
	public void showNoData() {
		if (locked)
			return;
		setVisibility(View.VISIBLE);
		viewFlipper.setDisplayedChild(2);
	}

	/**
	 * Set no data view with text.
	 * @param text
	 */
	public void showNoDataWithText(String text) {
		// Null is checked before the lock and goes to showNoData, which keeps the previous no-data
		// text.
		if (text == null) {
			showNoData();
			return;
		}

		if (locked) {
			return;
		}

		setVisibility(View.VISIBLE);
		viewFlipper.setDisplayedChild(2);
		noDataButton.setText(text);
	}

	/**
	 * Hide view
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	public void setFullScreen(boolean full) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams != null) {
			// No effect while the view has no layout params yet, for example before it is added to
			// a parent.
			layoutParams.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

}
