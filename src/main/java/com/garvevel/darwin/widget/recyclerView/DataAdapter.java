package com.garvevel.darwin.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Adapter over a live list of items, with an optional footer row after the last item. Positions
 * below getCount() are data indexes; the footer, when set, is the row at getCount().
 */
public abstract class DataAdapter extends BaseRecyclerAdapter<Object, BaseRecyclerAdapter.BaseViewHolder> {

	/**
	 * View type of the footer row, kept apart from the data view types.
	 */
	public static final int TYPE_FOOTER = Integer.MAX_VALUE;

	protected final Context context;
	private ArrayList<Object> list = new ArrayList<Object>();
	private View footerView;

	public DataAdapter(Context context) {
		this.context = context;
	}

	/**
	 * called when the adapter is given an empty list
	 */
	public void onEmptyState() {
	}

	public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

	/**
	 * @param position index in getList()
	 */
	public abstract void bindItemViewHolder(BaseViewHolder holder, int position);

	public int getDataViewType(int position) {
		return 0;
	}

	@SuppressWarnings("unchecked")
	public void setList(ArrayList list) {
		this.list = list != null ? list : new ArrayList<Object>();
		notifyDataSetChanged();
		if (this.list.isEmpty()) {
			onEmptyState();
		}
	}

	/**
	 * The list itself (not a copy): changes to it show once the adapter is notified.
	 */
	public ArrayList<Object> getList() {
		return list;
	}

	/**
	 * Empties the list and drops the footer.
	 */
	public void reset() {
		list.clear();
		footerView = null;
		notifyDataSetChanged();
	}

	/**
	 * the number of data items, without the footer
	 */
	public int getCount() {
		return list.size();
	}

	public void setFooterView(View view) {
		if (footerView != view) {
			footerView = view;
			notifyDataSetChanged();
		}
	}

	public void removeFooterView() {
		if (footerView != null) {
			footerView = null;
			notifyDataSetChanged();
		}
	}

	public void notifyRangeInserted(int start, int count) {
		notifyItemRangeInserted(start, count);
	}

	public void notifyRemoved(int position) {
		notifyItemRemoved(position);
	}

	public void notifyRangeChanged(int start, int count) {
		notifyItemRangeChanged(start, count);
	}

	@Override
	public int getItemCount() {
		return list.size() + (footerView != null ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (footerView != null && position == list.size()) {
			return TYPE_FOOTER;
		}
		return getDataViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			// The one footer view moves into whichever footer holder is bound.
			FrameLayout container = new FrameLayout(parent.getContext());
			container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new BaseViewHolder(container);
		}
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == TYPE_FOOTER) {
			ViewGroup container = (ViewGroup) holder.itemView;
			if (footerView != null && footerView.getParent() != container) {
				if (footerView.getParent() != null) {
					((ViewGroup) footerView.getParent()).removeView(footerView);
				}
				container.addView(footerView);
			}
			return;
		}
		bindItemViewHolder((BaseViewHolder) holder, position);
	}
}
