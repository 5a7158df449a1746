/*
 * Adapter base that routes RecyclerView's holder lifecycle callbacks (attach, detach, recycle and
 * failed recycle) through overridable adapter hooks to the matching BaseViewHolder methods,
 * casting each holder to VH. A subclass that overrides a hook must call super, as @CallSuper
 * marks, or the holder's own method is skipped. BaseViewHolder also caches child views by id.
 */
package com.garvevel.darwin.widget.recyclerView;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * base adapter
 * 
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter {

	@Override
	@CallSuper
	public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
		// The result tells RecyclerView whether to keep a holder it could not recycle; the default
		// holder answers false.
		return handleFailedToRecycle((VH) holder);
	}

	@Override
	@CallSuper
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		onAttachedToWindow((VH) holder);
	}

	@Override
	@CallSuper
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		onDetachedFromWindow((VH) holder);
	}

	@Override
	@CallSuper
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleViewHolder((VH) holder);
	}

	@CallSuper
	public void recycleViewHolder(VH holder) {
		holder.onRecycle();
	}

	@CallSuper
	public boolean handleFailedToRecycle(VH holder) {
		return holder.onFailedToRecycle();
	}

	@CallSuper
	public void onAttachedToWindow(VH holder) {
		holder.onAttach();
	}

	@CallSuper
	public void onDetachedFromWindow(VH holder) {
		holder.onDetach();
	}

	public static class BaseViewHolder extends RecyclerView.ViewHolder {

		private SparseArray<View> viewCache;

		public BaseViewHolder(View v) {
			super(v);
			viewCache = new SparseArray<View>();
		}

		/**
		 * Each child is looked up once and reused after that. An id that is not found stores null,
		 * so it is searched again on every call. The cast is unchecked, so a wrong type only fails
		 * where the result is used.
		 */
		public <T extends View> T findView(int resId) {
			View view = viewCache.get(resId);
			if (view == null) {
				view = itemView.findViewById(resId);
				viewCache.put(resId, view);
			}
			return (T) view;
		}

		/**
		 * called when the view is attached to the window
		 */
		@CallSuper
		public void onAttach() {

		}

		/**
		 * called when the view is detached from the window
		 */
		@CallSuper
		public void onDetach() {

		}

		/**
		 * recycle view
		 */
		public void onRecycle() {

		}

		/**
		 * called when the view failed to be recycled
		 * 
		 * @return
		 */
		public boolean onFailedToRecycle() {
			return false;
		}

		/**
		 * unbind view
		 */
		public void onUnbind() {

		}

		public void setLongClickListener(View.OnLongClickListener listener) {
			itemView.setOnLongClickListener(listener);
		}

	}

}
