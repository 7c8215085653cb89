/*
 * Drag reordering runs through the touch path. On press, dispatchTouchEvent records the item,
 * copies its image and posts DragStartRunnable after dragResponseMS; moving off the item or
 * lifting cancels it. Nothing in this class calls startDrag or sets isDragging true, so that is
 * left to the posted runnable. Once dragging with a floating image, onTouchEvent consumes moves,
 * moves the image through the WindowManager and asks an ItemMoveListener adapter to move items.
 * The package-visible fields are shared with the helper runnables and listeners.
 */
package com.obdera.med.safe.health.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obdera.med.safe.health.adapter.ItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的GridView：按住一个条目片刻后拖起它的影像，移到别的位置时
 * 交给适配器（ItemMoveListener）交换，其余条目以动画让位；靠近上下边缘时自动滚动。
 */
public class DragGridView extends GridView {

	/** 按住多久开始拖动（毫秒） */
	private long dragResponseMS = 800;

	/**
	 * While isAnimating is true, onSwapItem skips swaps, so a new move waits until the current
	 * reorder animation ends.
	 */
	boolean isDragging = false;
	boolean isAnimating = false;

	/**
	 * Coordinates in this view's own space, as MotionEvent getX and getY give them; the down
	 * values are taken on press and the move values on each drag move.
	 */
	int downX;
	int downY;
	int moveX;
	int moveY;

	/** 正在拖动的条目位置，和上一次交换到的位置 */
	int dragPosition = INVALID_POSITION;
	int lastPosition = INVALID_POSITION;

	/**
	 * Child under the press, set on ACTION_DOWN; it is used to check whether the finger left the
	 * item before the drag began.
	 */
	View dragItemView;
	private ImageView dragImageView;
	/**
	 * Copy of the item's drawing cache taken at press time; if the cache could not be built it is
	 * null, and then no floating image appears.
	 */
	private Bitmap dragBitmap;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowLayoutParams;

	/** 按下点到条目上、左边的距离，和本控件到屏幕上、左边的距离 */
	private int pointToItemTop;
	private int pointToItemLeft;
	private int offsetTop;
	private int offsetLeft;

	/** 拖到这条线以下向下滚动，以上向上滚动 */
	int downScrollBorder;
	int upScrollBorder;

	/**
	 * One handler carries both the delayed drag start and auto-scroll, so removeCallbacks on it
	 * can cancel either one.
	 */
	final Handler scrollHandler = new Handler();
	final Runnable scrollRunnable = new AutoScrollRunnable(this);
	private final Runnable dragStartRunnable = new DragStartRunnable(this);

	private ItemMoveListener itemMoveListener;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Only an adapter that implements ItemMoveListener enables swapping and highlighting; any
		// other adapter leaves itemMoveListener as it was.
		if (adapter instanceof ItemMoveListener) {
			itemMoveListener = (ItemMoveListener) adapter;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// pointToPosition gives an adapter position, while getChildAt needs a child index,
			// hence the subtraction below.
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			// For example, position 14 with first visible 12 is child 2.
			dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
			pointToItemTop = downY - dragItemView.getTop();
			pointToItemLeft = downX - dragItemView.getLeft();
			// Raw minus local gives this grid's offset on screen, which is needed to place the
			// floating image in screen coordinates.
			offsetTop = (int) (ev.getRawY() - downY);
			offsetLeft = (int) (ev.getRawX() - downX);
			// The borders sit at a quarter and three quarters of the height; for example, 200 and
			// 600 for an 800 px grid.
			upScrollBorder = getHeight() / 4;
			downScrollBorder = getHeight() * 3 / 4;
			// The cache is copied before destroyDrawingCache, which frees the bitmap the copy
			// comes from.
			dragItemView.setDrawingCacheEnabled(true);
			Bitmap cache = dragItemView.getDrawingCache();
			dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
			dragItemView.destroyDrawingCache();
			// The drag only starts if the finger is still held after this delay.
			scrollHandler.postDelayed(dragStartRunnable, dragResponseMS);
			break;
		case MotionEvent.ACTION_MOVE:
			// 按住期间移出了条目，不再开始拖动
			if (!isDragging && dragItemView != null
					&& !isTouchInItem(dragItemView, (int) ev.getX(), (int) ev.getY())) {
				scrollHandler.removeCallbacks(dragStartRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting before the delay ends cancels the drag start; in either case auto-scroll
			// stops.
			scrollHandler.removeCallbacks(dragStartRunnable);
			scrollHandler.removeCallbacks(scrollRunnable);
			break;
		}
		// The event always continues to normal dispatch, so taps and scrolling still work before a
		// drag starts.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchInItem(View item, int x, int y) {
		// Edges are inclusive and in this grid's coordinates, the same space as the event's getX
		// and getY.
		return x >= item.getLeft() && x <= item.getRight() && y >= item.getTop()
				&& y <= item.getBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The grid takes over the gesture only while a floating image exists; without a bitmap, a
		// drag falls through to normal scrolling.
		if (isDragging && dragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onDragItem(moveX, moveY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onStopDrag();
				// Cleared after onStopDrag, so the next press begins from a non-dragging state.
				isDragging = false;
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 拖起条目：在窗口上放它的影像，并让适配器隐藏原条目 */
	void startDrag(int position, int x, int y) {
		// The first swap compares against the starting position.
		lastPosition = position;
		if (dragBitmap != null) {
			windowLayoutParams = new WindowManager.LayoutParams();
			windowLayoutParams.format = PixelFormat.TRANSLUCENT;
			windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// Screen position of the image's corner is the touch point minus the press offset
			// inside the item plus the grid's screen offset; for example, touch x 150, pressed 30
			// into the item, grid at 20 on screen gives 140.
			windowLayoutParams.x = x - pointToItemLeft + offsetLeft;
			windowLayoutParams.y = y - pointToItemTop + offsetTop;
			windowLayoutParams.alpha = 0.55f;
			windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable or touchable, so touches keep reaching the grid underneath the image.
			windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			dragImageView = new ImageView(getContext());
			dragImageView.setImageBitmap(dragBitmap);
			windowManager.addView(dragImageView, windowLayoutParams);
		}
		if (itemMoveListener != null) {
			itemMoveListener.setHighlight(position);
		}
	}

	private void onDragItem(int x, int y) {
		windowLayoutParams.x = x - pointToItemLeft + offsetLeft;
		windowLayoutParams.y = y - pointToItemTop + offsetTop;
		windowManager.updateViewLayout(dragImageView, windowLayoutParams);
		onSwapItem(x, y);
		// Posted again on every move event; it is removed when the drag stops or the finger lifts.
		scrollHandler.post(scrollRunnable);
	}

	private void onSwapItem(int x, int y) {
		int position = pointToPosition(x, y);
		// A swap needs a real cell different from lastPosition, no animation in progress and an
		// ItemMoveListener; lastPosition is not changed in this method.
		if (position != lastPosition && position != INVALID_POSITION && !isAnimating
				&& itemMoveListener != null) {
			itemMoveListener.moveItem(lastPosition, position);
			itemMoveListener.setHighlight(position);
			android.view.ViewTreeObserver observer = getViewTreeObserver();
			// The listener is registered on the current ViewTreeObserver, which it also receives,
			// together with the target position.
			observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, position));
		}
	}

	private void onStopDrag() {
		scrollHandler.removeCallbacks(scrollRunnable);
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		if (itemMoveListener != null) {
			itemMoveListener.setHighlight(-1);
		}
		// Shows the child at the last swap position again if it is on screen; an off-screen
		// position gives null and is skipped.
		View view = getChildAt(lastPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** 从oldPosition移到newPosition后，让中间的条目从原来的格子平移到新格子 */
	void animateReorder(int oldPosition, int newPosition) {
		// Falls back to one column while getNumColumns is not yet positive, which keeps the modulo
		// below away from zero.
		int columns = getNumColumns() > 0 ? getNumColumns() : 1;
		List<Animator> animators = new ArrayList<Animator>();
		// Moving forward, each cell from oldPosition up to newPosition - 1 now holds the item from
		// one cell later, so it starts there. For example, with 4 columns, moving 1 to 6 animates
		// cells 1 to 5; cell 3, a last column, starts three widths left and one row down, and the
		// others start one width right.
		if (newPosition > oldPosition) {
			for (int pos = oldPosition; pos < newPosition; pos++) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					// Cells scrolled off screen have no child and are skipped.
					continue;
				}
				if ((pos + 1) % columns == 0) {
					animators.add(translate(view, -view.getWidth() * (columns - 1), view.getHeight()));
				} else {
					animators.add(translate(view, view.getWidth(), 0));
				}
			}
		} else {
			// Moving back, each cell from oldPosition down to newPosition + 1 holds the item from
			// one cell earlier; a first-column cell starts at the last column of the row above.
			for (int pos = oldPosition; pos > newPosition; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) {
					continue;
				}
				if (pos % columns == 0) {
					animators.add(translate(view, view.getWidth() * (columns - 1), -view.getHeight()));
				} else {
					animators.add(translate(view, -view.getWidth(), 0));
				}
			}
		}
		if (animators.isEmpty()) {
			return;
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(300);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.addListener(new DragAnimationListener(this));
		set.start();
	}

	private Animator translate(View view, float startX, float startY) {
		// Both axes animate from the start offset back to 0, so each view ends at its laid-out
		// place.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", startX, 0),
				ObjectAnimator.ofFloat(view, "translationY", startY, 0));
		return set;
	}
}
