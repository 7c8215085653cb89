/*
 * Turns gestures on the horizontal list into list actions. Down and fling go to the list itself,
 * and scroll distance is added to nextX before a relayout. Taps and long presses are matched to a
 * visible child by screen bounds and reported to the item listeners with adapter positions.
 */
package com.obdera.med.safe.faq.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * Compares the event's raw screen point with the child's on-screen rectangle, so scrolling or
	 * parent offsets don't affect the test.
	 */
	private boolean isViewTouched(MotionEvent ev, View view) {
		Rect rect = new Rect();
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		rect.set(xy[0], xy[1], xy[0] + view.getWidth(), xy[1]
				+ view.getHeight());
		return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	
	@Override
	public boolean onDown(MotionEvent e) {
		return this.listView.onDown(e);
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	
	@Override
	public void onLongPress(MotionEvent e) {
		int n = this.listView.getChildCount();
		for (int i = 0; i < n; i++) {
			View item = this.listView.getChildAt(i);
			if (isViewTouched(e, item)) {
				if (this.listView.onItemLongClickListener != null) {
					// Child i maps to adapter position leftViewIndex + 1 + i. For example, with
					// leftViewIndex 4 the first visible child reports position 5. Only the first
					// child hit is reported.
					this.listView.onItemLongClickListener.onItemLongClick(this.listView, item,
							i + 1 + this.listView.leftViewIndex, this.listView.adapter
									.getItemId(i + 1 + this.listView.leftViewIndex));
				}
				break;
			}
		}
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		synchronized (this.listView) {
			// Scroll distance only accumulates here; the requested layout applies it.
			this.listView.nextX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A confirmed tap fires the click listener and then the selected listener for the same
		// child. True is returned even when no child was hit.
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			if (isViewTouched(e, child)) {
				if (this.listView.onItemClickListener != null) {
					this.listView.onItemClickListener.onItemClick(this.listView, child, i + 1
							+ this.listView.leftViewIndex, this.listView.adapter.getItemId(i + 1
							+ this.listView.leftViewIndex));
				}

				if (this.listView.onItemSelectedListener != null) {
					this.listView.onItemSelectedListener.onItemSelected(this.listView, child, i + 1
							+ this.listView.leftViewIndex, this.listView.adapter.getItemId(i + 1
							+ this.listView.leftViewIndex));
				}
				break;
			}
		}
		return true;
	}

}
