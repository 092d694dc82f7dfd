package com.norvirex.norvirex.notification;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g;

import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;

/**
 * Swipe handling that moves only the card view, leaving the background view beneath it in place.
 */
public class SwipeCallback extends g.d {
	private OnSwipeListener listener;

	public SwipeCallback(int dragDirs, int swipeDirs, OnSwipeListener listener) {
		super(dragDirs, swipeDirs);
		this.listener = listener;
	}


	/**
	 * A null holder is skipped, since the selection can be cleared with no holder.
	 */
	@Override
	public void b(RecyclerView.w viewHolder, int actionState) {
		if (viewHolder != null) {
			View foregroundView = ((d_2) viewHolder).d(R.id.view_background);
			a().b(foregroundView);
		}
	}


	// Draws the card view of the row through the default UI util
	@Override
	public void b(Canvas canvas, RecyclerView recyclerView, RecyclerView.w viewHolder, float dX, float dY, int actionState, boolean isActive) {

		// Only the card is translated by dX, exposing the background view under it while swiping.
		View foregroundView = ((d_2) viewHolder).d(R.id.card_view);
		a().b(canvas, recyclerView, foregroundView, dX, dY, actionState, isActive);

	}

	/**
	 * Resets the card's drawn state when the interaction ends; failures are logged and not thrown.
	 */
	@Override
	public void d(RecyclerView recyclerView, RecyclerView.w viewHolder) {
		try {
			View foregroundView = ((d_2) viewHolder).d(R.id.card_view);
			a().a(foregroundView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.w viewHolder, float dX, float dY, int actionState, boolean isActive) {
		View foregroundView = ((d_2) viewHolder).d(R.id.card_view);
		try {
			a().a(canvas, recyclerView, foregroundView, dX, dY, actionState, isActive);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean b(RecyclerView recyclerView, RecyclerView.w current, RecyclerView.w target) {
		// Every drag move is reported as accepted.
		return true;
	}

	@Override
	public int d(int dragFlags, int swipeFlags) {
		return super.d(dragFlags, swipeFlags);
	}

	@Override
	public void a(RecyclerView.w viewHolder, int direction) {
		// Hands the swiped holder, direction and its current adapter position to the listener.
		listener.onItemSwiped(viewHolder, direction, viewHolder.e());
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
		void onItemSwiped(RecyclerView.w viewHolder, int direction, int position);
	}
}
