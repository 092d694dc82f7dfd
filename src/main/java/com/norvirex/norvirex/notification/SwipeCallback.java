/*
 * Drives swipe and drag gestures for notification rows by moving only the row's card_view through
 * ItemTouchHelper's default UI util, so views behind the card show as it slides. The drag and
 * swipe directions come from the constructor. ItemTouchHelper calls onSelectedChanged when a
 * gesture starts, then onChildDraw and onChildDrawOver for each frame, then clearView when the
 * gesture ends. A finished swipe is passed to OnSwipeListener together with the adapter position.
 */
package com.norvirex.norvirex.notification;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
	private OnSwipeListener listener;

	public SwipeCallback(int dragDirs, int swipeDirs, OnSwipeListener listener) {
		super(dragDirs, swipeDirs);
		this.listener = listener;
	}


	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// ItemTouchHelper passes a null holder when the gesture returns to idle, so nothing is
		// selected then.
		if (viewHolder != null) {
			// Selection is applied to view_background, while drawing and clearing work on
			// card_view.
			View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.view_background);
			getDefaultUIUtil().onSelected(foregroundView);
		}
	}


	// Draws the card view of the row through the default UI util
	@Override
	public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isActive) {

		View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
		getDefaultUIUtil().onDrawOver(canvas, recyclerView, foregroundView, dX, dY, actionState, isActive);

	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Resets the card's translation and elevation after the gesture; exceptions are printed,
		// not rethrown.
		try {
			View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
			getDefaultUIUtil().clearView(foregroundView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isActive) {
		View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
		try {
			// The default onDraw moves the card by dX and dY, which produces the sliding effect.
			getDefaultUIUtil().onDraw(canvas, recyclerView, foregroundView, dX, dY, actionState, isActive);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// Every move is reported as accepted, and the adapter data is not reordered.
		return true;
	}

	@Override
	public int convertToAbsoluteDirection(int dragFlags, int swipeFlags) {
		return super.convertToAbsoluteDirection(dragFlags, swipeFlags);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// getAdapterPosition can be RecyclerView.NO_POSITION if the holder has lost its binding to
		// data by this point.
		listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
	}

	/**
	 * Notified when an item has been swiped off.
	 */
	public interface OnSwipeListener {

		/**
		 * @param viewHolder the swiped view holder.
		 * @param direction  the swiped direction.
		 * @param position   position of the swiped view holder.
		 */
		void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
	}
}
