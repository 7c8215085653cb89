/*
 * Draws a vertical wheel and turns it by moving scrollingOffset. On every draw, a column of
 * adapter views is built around currentItem and shifted by that offset. Drags and flings feed
 * doScroll, which changes the offset and, each time it passes half an item, makes the neighbour
 * current and takes whole items back off the offset. Flings and settling run through a Scroller
 * that a main-thread Handler steps every 10 ms, and justify ends each motion by scrolling the
 * leftover offset to zero.
 */
package com.obdera.med.safe.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter: the item in the middle is the current one.
 * Dragging or flinging turns the wheel, which then settles on the item nearest the middle; each
 * change of the current item is told to the changing listeners with the old and new index.
 */
public class WheelView extends View {

	/**
	 * The view asks to be visibleItems items tall, so five items of 40 px make it 200 px.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;
	private static final int LINE_COLOR = 0xFFD0D0D0;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 means not measured yet; getItemHeight fills it from the adapter's first item, and
	 * setViewAdapter clears it.
	 */
	private int itemHeight = 0;

	/** how far the items are moved from their rest place, in pixels; down is positive */
	private int scrollingOffset;
	private LinearLayout itemsLayout;
	private int firstItem; // the index of itemsLayout's first child

	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchedY;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();

	/**
	 * Runs one animation step per message on the main thread; each step queues the next while the
	 * Scroller runs.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			animationStep();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
	}

	/** The current item stays as far as the new items reach, else it becomes the last one. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// An adapter with fewer items pulls the current item back: a current item of 7 with five
		// items gives 4, and an empty adapter gives 0.
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the adapter's range is ignored. Animated, the wheel turns to the item and
	 * the listeners hear of each item it passes on the way.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		if (animated && getItemHeight() > 0) {
			// The distance counts from where the items now sit: current 2, index 5, 40 px items
			// and offset 0 scroll 120 px up.
			scroll((index - currentItem) * getItemHeight() + scrollingOffset, SCROLLING_DURATION);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/** Moves the items up by distance pixels over time ms. */
	private void scroll(int distance, int time) {
		// Stops any fling or earlier scroll; lastScrollY is reset because the new scroll starts
		// from y 0.
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time);
		animationHandler.removeMessages(0);
		animationHandler.sendEmptyMessage(0);
	}

	private void animationStep() {
		scroller.computeScrollOffset();
		int currY = scroller.getCurrY();
		// The Scroller's y grows as the items go up, so the step is negated: y moving from 0 to 15
		// gives delta -15, which moves the items 15 px up.
		int delta = lastScrollY - currY;
		lastScrollY = currY;
		if (delta != 0) {
			doScroll(delta);
		}
		animationHandler.removeMessages(0);
		if (!scroller.isFinished()) {
			animationHandler.sendEmptyMessageDelayed(0, 10);
		} else {
			// Once the Scroller stops, justify starts a short settling scroll; when that one ends
			// the offset is 0 and justify returns, which ends the chain.
			justify();
		}
	}

	/** Settles the wheel on the item nearest the middle. */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		scroll(scrollingOffset, SCROLLING_DURATION / 2);
	}

	/**
	 * Moves the items by delta pixels (down positive). Once an item is dragged past half an item
	 * from the middle, its neighbour becomes current; at either end the wheel stops.
	 */
	private void doScroll(int delta) {
		int height = getItemHeight();
		if (viewAdapter == null || height == 0) {
			return;
		}
		scrollingOffset += delta;
		// Java integer division truncates toward zero, so the check on rest below rounds count to
		// the nearest item. With 40 px items and an offset of -65, count is -1 and rest is -25,
		// which is below -20, so count becomes -2.
		int count = scrollingOffset / height;
		int rest = scrollingOffset % height;
		if (rest > height / 2) {
			count++;
		} else if (rest < -height / 2) {
			count--;
		}
		int itemsCount = viewAdapter.getItemsCount();
		int pos = currentItem - count;
		// Past the first item, count is cut to what is left: current 0 dragged 50 px down gives
		// pos -1, so count becomes 0, pos becomes 0, and the offset of 50 is clamped to 40 below.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// Saved because setCurrentItem resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		// Takes back one item height for each item moved: -65 minus (-2 × 40) leaves 15, and with
		// current 3 the new current item is 5.
		scrollingOffset = offset - count * height;
		// past an end the items move at most one item further
		scrollingOffset = Math.max(-height, Math.min(height, scrollingOffset));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Touches are consumed even when the wheel is disabled or has no adapter, so they go
			// no further.
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			animationHandler.removeMessages(0);
			lastTouchedY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the last handled event; lastTouchedY moves only when the whole-pixel
			// delta is non-zero, so sub-pixel moves add up.
			int delta = (int) (event.getY() - lastTouchedY);
			if (delta != 0) {
				lastTouchedY = event.getY();
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				// Velocity is negated because the Scroller's y grows as items move up; the huge
				// bounds leave friction alone to stop the fling.
				scroller.fling(0, 0, 0, -velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				animationHandler.sendEmptyMessage(0);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Item 0 is measured with no size limits, and its height stands for every item.
			View item = viewAdapter.getItem(0, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
		}
		return itemHeight;
	}

	/** Lays the items around the current one, one more than shown on each side. */
	private void buildItems(int width) {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		itemsLayout.removeAllViews();
		int height = getItemHeight();
		// With five visible items half is 3, so seven views from currentItem - 3 to currentItem +
		// 3 are laid out; indices past the ends get empty views so the rows stay aligned.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem; i <= currentItem + half; i++) {
			View item = viewAdapter.getItem(i, null, itemsLayout);
			if (item == null) {
				item = new View(getContext());
			}
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getItemHeight() * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || getItemHeight() == 0) {
			return;
		}
		buildItems(getWidth());
		int center = getHeight() / 2;
		int half = itemHeight / 2;
		canvas.save();
		// the current item's middle goes to the view's middle, moved by the scrolling offset
		int top = (currentItem - firstItem) * itemHeight + half - center;
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
		canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
	}
}
