/*
 * Scrolls its own content sideways under the finger. handleTouchEvent tracks the last touch point
 * and scrolls left by as far as the finger moved. On release it snaps fully open or shut with the
 * Scroller, which computeScroll plays out frame by frame. The open width is a fixed 80 dp, and the
 * moved flag records whether the current touch slid the row.
 */
package com.obdera.med.safe.view.slideListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obdera.med.safe.R;

/**
 * A list row that slides left to show its delete button behind. SlideListView hands it the
 * touches of its row; the listener hears of each slide with the status of OnSlideListener.
 */
public class SlideView extends LinearLayout {
	private static final int TAN = 2; // a move counts as a slide only when mostly horizontal
	private static final int HOLDER_WIDTH_DP = 80;

	private LinearLayout contentView;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private int holderWidth;
	private int lastX = 0;
	private int lastY = 0;
	private boolean moved;

	public SlideView(Context context) {
		super(context);
		initView();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		scroller = new Scroller(getContext());
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(getContext(), R.layout.slide_view_merge, this);
		contentView = (LinearLayout) findViewById(R.id.view_content);
		// Converts 80 dp to pixels; at density 2 that is 160.
		holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HOLDER_WIDTH_DP,
				getResources().getDisplayMetrics()));
	}

	public void setContentView(View view) {
		contentView.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** Slides the row shut. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** Shuts the row at once, e.g. when the list reuses it for another item. */
	public void reset() {
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	/** @return whether the row is still moving after a slide */
	public boolean isSliding() {
		return !scroller.isFinished();
	}

	/** @return false when the last touch slid the row, so that it counts as no click */
	public boolean isItemClickEnabled() {
		return !moved;
	}

	public void handleTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch clears moved, so a tap after a slide counts as a click again.
			moved = false;
			// Stops a snap still running and leaves the row where it is, so the finger takes over
			// from there.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;
			int deltaY = y - lastY;
			// With TAN 2 a move must be at least twice as wide as it is tall: dx 10 and dy 6 give
			// 10 < 12, so the move is ignored.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			if (deltaX != 0) {
				moved = true;
				// A finger moving left gives a negative deltaX and so a larger scroll, which
				// shifts the content left; the result stays between 0 and holderWidth.
				int newScrollX = Math.max(0, Math.min(holderWidth, scrollX - deltaX));
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// open once slid past three quarters of the button, else shut
			int newScrollX = 0;
			// With holderWidth 160 the row opens past 120 px; exactly 120 shuts it.
			if (scrollX - holderWidth * 0.75 > 0) {
				newScrollX = holderWidth;
			}
			smoothScrollTo(newScrollX);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		}
		// Updated after every event, even an ignored move, so each delta is measured from the
		// previous event, not from the start of the touch.
		lastX = x;
		lastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// Takes 3 ms per pixel, so closing 160 px takes 480 ms.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame until the Scroller finishes, so the snap keeps running
			// without further calls.
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2;

		/**
		 * @param view the row
		 * @param status SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL or SLIDE_STATUS_ON
		 */
		public void onSlide(View view, int status);
	}
}
