package com.garvevel.darwin.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garvevel.darwin.R;
import com.garvevel.darwin.widget.recyclerView.BaseRecyclerAdapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * RecyclerView that loads its data page by page
 * 
 */
public class PagingRecyclerView extends RecyclerView {
	/**
	 * Defaults to a LinearLayoutManagerWrapper from initView, and setup replaces it.
	 * getLayoutManager returns this field.
	 */
	private RecyclerView.LayoutManager layoutManager;
	public int pageSize = 10;
	/**
	 * -1 means the total is unknown. loadMore compares the list size against it, so no further
	 * page loads until appendData sets it.
	 */
	private int totalItems = -1;
	/**
	 * Offset passed to loadPage. A value of 0 marks a first page, which makes appendData clear the
	 * list.
	 */
	private int loadedCount = 0;
	/**
	 * Blocks overlapping requests. setData, appendData, showLoadError and reload clear it, so one
	 * of them must follow every loadPage call or no later page is requested.
	 */
	private boolean loading;
	private PagingAdapter dataAdapter;
	private ActionListener actionListener;
	private View footerView;
	private SwipeRefreshLayout swipeRefreshLayout;

	public boolean touchDisabled = false;
	private boolean fadingEdgeEnabled;
	private Paint fadePaint;
	private int fadeHeight;
	private final int fadeColor = Color.BLACK;
	private final int fadeTransparentColor = Color.TRANSPARENT;

	/**
	 * This is optional.The action for the Data Adapter.
	 */
	public static interface ActionListener {
		/**
		 * create view and holder
		 * @param parent
		 * @param viewType
		 * @return
		 */
		BaseViewHolder createHolder(ViewGroup parent, int viewType);

		/**
		 * handle page load
		 * @param offset
		 * @param limit
		 */
		void loadPage(int offset, int limit);

		/**
		 * bind data to the view
		 * @param holder
		 * @param position
		 * @param item
		 */
		void bindViewHolder(BaseViewHolder holder, int position, Object item);
	}

	/**
	 * Optional,callback when empty or loaded
	 */
	public static interface EmptyStateListener extends ActionListener {
		/**
		 * if empty,callback
		 */
		void onEmpty();

		/**
		 * if loaded,callback
		 */
		void onLoaded();

		/**
		 * callback when a later page brings no data
		 */
		void onNoMoreData();
	}

	/**
	 * Optional, tells the adapter the view type of each position
	 */
	public interface SpanSizeProvider extends ActionListener {
		/**
		 * return the view type of the position
		 * @param position
		 * @return
		 */
		int getItemViewType(int position);
	}

	public static interface ViewRecycledListener extends SpanSizeProvider {

		void onRecycled(BaseViewHolder holder);
	}

	/**
	 * Optional,If the user need reload.
	 */
	public static interface RefreshCheckable {
		/**
		 * Reload or not
		 * @return boolean
		 */
		boolean canRefresh();
	}

	public PagingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PagingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagingRecyclerView(Context context) {
		super(context);
		initView();
	}

	/**
	 * setup the view
	 * @param actionListener the listener
	 */
	public void setup(ActionListener actionListener) {
		// Uses the current layoutManager, which is the default unless an earlier setup replaced
		// it.
		setup(null, layoutManager, actionListener);
	}

	/**
	 * setup the view
	 * @param actionListener the listener
	 * @param pageSize
	 */
	public void setup(ActionListener actionListener, int pageSize) {
		this.pageSize = pageSize;
		setup(null, layoutManager, actionListener);
	}

	/**
	 * setup the view
	 * @param itemDecoration ItemDecoration
	 * @param layoutManager RecyclerView.LayoutManager
	 * @param actionListener ActionListener
	 */
	public void setup(ItemDecoration itemDecoration, RecyclerView.LayoutManager layoutManager, ActionListener actionListener) {
		setup(itemDecoration, layoutManager, actionListener, pageSize);
	}

	/**
	 * set to true when a swipe refresh is triggered
	 */
	public boolean refreshing;

	/**
	 * check current is refreshing or not
	 * @return
	 */
	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * set the status of refreshing
	 * @param refreshing
	 */
	public void setRefresh(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean getRefreshStatus() {
		if (isRefreshing()) {
			return true;
		}
		return false;
	}

	/**
	 * init the view
	 */
	public void initView() {
		layoutManager = new LinearLayoutManagerWrapper(getContext());
		setLayoutManager(layoutManager);
		dataAdapter = new PagingAdapter(getContext());
		setAdapter(dataAdapter);

		footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this, false);
	}

	/**
	 * setup the view
	 * @param itemDecoration ItemDecoration
	 * @param layoutManager RecyclerView.LayoutManager
	 * @param actionListener ActionListener
	 * @param pageSize int
	 * @param isAutoRefresh boolean
	 */
	public void setup(ItemDecoration itemDecoration, RecyclerView.LayoutManager layoutManager, ActionListener actionListener, int pageSize, boolean isAutoRefresh) {
		this.layoutManager = layoutManager;

		this.pageSize = pageSize;

		this.actionListener = actionListener;

		if (itemDecoration != null) {
			// The decoration and the scroll listener below are added on every setup call and never
			// removed here.
			addItemDecoration(itemDecoration);
		}

		setLayoutManager(this.layoutManager);

		dataAdapter.setList(new ArrayList());

		// The view must already have its parent when setup runs, or pull-to-refresh is not wired.
		// With isAutoRefresh false, swiping is disabled.
		if (getParent() instanceof SwipeRefreshLayout) {
			swipeRefreshLayout = (SwipeRefreshLayout) getParent();
			if (!isAutoRefresh) {
				swipeRefreshLayout.setEnabled(false);
			}else{
				swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// This class never sets refreshing back to false, so callers use
						// setRefresh(false).
						setRefresh(true);
						reload();
					}
				});
			}
		}

		// The first page is requested at once. Nothing is requested while the listener is null.
		reload();

		addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Loads the next page only when scrolling stops at the end. A horizontal
				// LinearLayoutManager checks the horizontal end; every other manager checks the
				// vertical end.
				if (newState == SCROLL_STATE_IDLE) {
					if (PagingRecyclerView.this.layoutManager instanceof LinearLayoutManager && PagingRecyclerView.this.layoutManager.canScrollHorizontally()) {
						boolean isEnd = !recyclerView.canScrollHorizontally(1);
						if (isEnd) {
							loadMore();
						}
					} else {
						boolean isEnd = !recyclerView.canScrollVertically(1);
						if (isEnd) {
							loadMore();
						}
					}
				}
			}
		});
	}

	/**
	 * set the list data
	 * @param list ArrayList
	 */
	public void setData(ArrayList list) {
		// Replaces the list but leaves loadedCount and totalItems as they were.
		if (dataAdapter != null) {
			dataAdapter.setList(list);
		}
		loading = false;
	}

	/**
	 * set the action listener
	 * @param actionListener ActionListener
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * setup the view
	 * @param itemDecoration ItemDecoration
	 * @param layoutManager LayoutManager
	 * @param actionListener ActionListener
	 * @param pageSize int
	 */
	public void setup(ItemDecoration itemDecoration, LayoutManager layoutManager, final ActionListener actionListener, int pageSize) {
		setup(itemDecoration, layoutManager, actionListener, pageSize, true);
	}

	/**
	 * reload data
	 */
	public void reload() {
		// Clears the adapter, resets the counters, then requests offset 0, also while an earlier
		// load is still running.
		dataAdapter.reset();
		resetPaging();
		loading = false;
		requestPage(true);
	}

	/**
	 * load more data
	 */
	private void loadMore() {
		// Does nothing while the total is unknown. Example: 20 loaded with total 45 requests
		// offset 20, limit pageSize.
		if (dataAdapter.getList().size() < totalItems) {
			loadedCount = dataAdapter.getList().size();
			requestPage(false);
		}
	}

	/**
	 * Clear the last page count.
	 */
	private void resetPaging() {
		loadedCount = 0;
		totalItems = -1;//reset the total
	}

	/**
	 * loading data.
	 * @param showLoading boolean
	 */
	private void requestPage(boolean showLoading) {
		if (actionListener != null && !loading) {
			// The spinner is shown only for a reload, not for load-more. The footer covers that
			// case.
			if (showLoading && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(true);
			}
			loading = true;
			actionListener.loadPage(loadedCount, pageSize);
		}
	}

	/**
	 * add new data when the total is unknown
	 * @param data ArrayList
	 * @return boolean true when all data has been loaded
	 */
	public boolean appendData(ArrayList data) {
		return appendData(data, -1);
	}

	/**
	 * add new data
	 * @param data ArrayList
	 * @param total int
	 * @return boolean true when all data has been loaded
	 */
	public boolean appendData(ArrayList data, int total) {
		// A first page clears the list before its data is added.
		if (loadedCount == 0) {
			dataAdapter.getList().clear();//the first page clears the list.
		}

		boolean allLoaded;

		int startPos = 0;
		ArrayList<Object> currentList = dataAdapter.getList();
		// A positive total is taken as given. A short or empty page ends the list at what is
		// loaded plus this page. A full page with total -1 sets Integer.MAX_VALUE so load-more
		// continues. Example: pageSize 10, 20 loaded, a page of 4 gives a total of 24 and
		// allLoaded is true.
		if (total > 0) {
			totalItems = total;
		} else if (data == null || data.size() == 0 || data.size() < pageSize) {
			totalItems = dataAdapter.getList().size();
			if (data != null && data.size() > 0 && data.size() < pageSize) {
				totalItems += data.size();
			}
		} else if (total < 0) {
			totalItems = Integer.MAX_VALUE;
		}

		if (data != null && data.size() > 0) {
			dataAdapter.getList().addAll(data);
		}
		// The footer stays while more items may come.
		if (dataAdapter.getList().size() < totalItems) {
			dataAdapter.setFooterView(footerView);
			allLoaded = false;
		} else {
			dataAdapter.removeFooterView();
			allLoaded = true;
			if (actionListener != null && actionListener instanceof EmptyStateListener) {
				EmptyStateListener esListener = (EmptyStateListener) actionListener;
				// onEmpty and onLoaded fire only for a first page. onNoMoreData fires only when a
				// later page comes back empty.
				if (loadedCount == 0) {
					if (dataAdapter.getList().size() == 0) {
						esListener.onEmpty();
					} else {
						esListener.onLoaded();
					}
				} else {
					if (data == null || data.size() == 0) {
						esListener.onNoMoreData();
					}
				}
			}
		}

		// Stops the spinner and clears loading before the adapter is notified.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		loading = false;
		if (data != null && data.size() > 0) {
			// A first page notifies a full data change. Later pages notify a range insert.
			if (loadedCount > 0) {
				if (currentList != null) {
					startPos = currentList.size() - data.size();
				}
				dataAdapter.notifyRangeInserted(startPos, data.size());
			} else {
				dataAdapter.notifyDataSetChanged();
			}
		}
		return allLoaded;
	}

	/**
	 * through Toast feedback error in loading some errors
	 * @param errorMsg String
	 */
	public void showLoadError(String errorMsg) {
		// Clears loading so the next scroll to the end or a reload can request again.
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
		loading = false;
		if (getContext() != null) {
			Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	public void removeItem(int position) {
		// position must be a valid list index, or List.remove throws.
		Object o = dataAdapter.getList().remove(position);
		if (o != null) {
			dataAdapter.notifyRemoved(position);
			dataAdapter.notifyRangeChanged(position, dataAdapter.getCount() - position + 1);
		}
	}

	public class PagingAdapter extends DataAdapter {
		public PagingAdapter(Context context) {
			super(context);
		}

		@Override
		public void onEmptyState() {
		}

		@Override
		public void onViewRecycled(ViewHolder holder) {
			recycleViewHolder((BaseViewHolder) holder);
		}

		@Override
		public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			// Returns null while no listener is set.
			return actionListener != null ? actionListener.createHolder(parent, viewType) : null;
		}

		@Override
		public void bindItemViewHolder(BaseViewHolder holder, int position) {
			if (actionListener != null) {
				actionListener.bindViewHolder(holder, position, getList().get(position));
			}
		}

		@Override
		public int getDataViewType(int position) {
			// The view type comes from the listener only if it implements SpanSizeProvider.
			return actionListener != null && actionListener instanceof SpanSizeProvider ? ((SpanSizeProvider) actionListener).getItemViewType(position) : super
					.getDataViewType(position);
		}

		@Override
		public void recycleViewHolder(BaseViewHolder holder) {
			// A ViewRecycledListener is told before the base holder cleanup runs.
			if (actionListener != null && actionListener instanceof ViewRecycledListener) {
				((ViewRecycledListener) actionListener).onRecycled(holder);
			}
			super.recycleViewHolder(holder);
		}
	}

	public PagingAdapter getDataAdapter() {
		return dataAdapter;
	}

	@Override
	public LayoutManager getLayoutManager() {
		// Returns the field, so callers see the manager passed to setup.
		return layoutManager;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	/**
	 * smooth scroll to posititon
	 * @param bottomPos int
	 */
	public void smoothScrollTo(final int bottomPos) {
		if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			// Brings bottomPos to the top. If it is visible, the view scrolls by that child's top
			// offset; otherwise it uses smoothScrollToPosition. Example: first visible 5 and
			// bottomPos 8 use child index 3. This does nothing for managers other than
			// LinearLayoutManager.
			final int first = linearLayoutManager.findFirstVisibleItemPosition();
			int end = linearLayoutManager.findLastVisibleItemPosition();
			if (bottomPos <= first) {
				smoothScrollToPosition(bottomPos);
			} else if (bottomPos <= end) {
				int y = getChildAt(bottomPos - first).getTop();
				smoothScrollBy(0, y);
			} else {
				smoothScrollToPosition(bottomPos);
			}
		}
	}

	/**
	 * whether enable the fading edge
	 * @param enabled boolean
	 */
	public void setFadingEdge(boolean enabled) {
		fadingEdgeEnabled = enabled;

		// The fade height is always 70 pixels, whatever the argument.
		fadeHeight = 70;

		// A software layer gives the view its own bitmap, so DST_IN fades only this view's pixels.
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		if (fadePaint == null) {
			// Transparent down to 14 px (20% of 70), ramping to opaque at 70. With DST_IN, content
			// fades out toward the top edge. The paint is built once and is not rebuilt by later
			// calls.
			LinearGradient fadeShader = new LinearGradient(0, Math.round(fadeHeight * 0.2f), 0, fadeHeight, fadeTransparentColor, fadeColor, Shader.TileMode.CLAMP);

			fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fadePaint.setShader(fadeShader);
			fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
	}

	/**
	 * draws the fading edge at the top
	 * @param canvas Canvas
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (fadingEdgeEnabled) {
			// Drawn after the children so it masks them.
			canvas.drawRect(0, 0, getWidth(), fadeHeight, fadePaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchDisabled) {
			// While true, every touch is dropped, including scrolls.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

}
