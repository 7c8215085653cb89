/*
 * A four-column GridView whose items are reordered by dragging. On touch-down it records the start
 * point and installs a DragStartListener, built from this grid and the event, as the long-click
 * handler. createDragView floats a scaled, translucent bitmap in its own window, and onTouchEvent
 * moves it with the finger. Moves slide the cells between the old and new slot over by one cell
 * through updateDragPosition. Release removes the bitmap, records the drop slot, enables drag mode
 * on the ChannelAdapter and shows a hint in AnswerMainActivity's tab text.
 */
package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.faq.adapter.ChannelAdapter;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;

public class DragGrid extends GridView {
	
	/**
	 * While dragging is true, moves only reposition the floating view and no cells are shifted.
	 */
	boolean dragging;
	public int startX;
	public int startY;
	int itemWidth;
	int itemHeight;
	int itemCount;
    int rowCount;
	public int downX;
	public int downY;
	int dropPosition;
	public int dragPosition;
	int targetPosition;
	private final int columns = 4;
	
	ViewGroup dragContainer;
	
	String lastAnimation;
	private int animIndex;
	
	/**
	 * The floating copy is 1.2 times the bitmap's size, so a 100x80 bitmap gives a 120x96 window.
	 */
	private final double scaleFactor = 1.2;
	private final int dragThreshold = 15;
	private View dragView = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams dragParams = null;

	/**
	 * These offsets are subtracted from raw screen coordinates when the floating view is placed,
	 * so it stays at a fixed distance from the finger.
	 */
	int offsetX;
	int offsetY;

	/**
	 * 默认为15dp
	 */
    private int animDistance = 15; 
	
	private Vibrator vibrator;
	int screenOffsetY;
	int screenOffsetX;
	int itemRemainder;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			
		case MotionEvent.ACTION_DOWN:
			this.downX = ((int) event.getX());
			this.downY = ((int) event.getY());
			this.startX = ((int) event.getX());
			this.startY = ((int) event.getY());
			// A new long-click listener is installed on every touch-down so it carries that down
			// event.
			setDragStartListener(event);
			break;
		}
		
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 with AT_MOST is the largest size a MeasureSpec can carry, because the top
		// two bits hold the mode. The grid therefore measures the full height of every row instead
		// of scrolling, which lets it sit inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are handled here only while a floating view exists and a drag position is set.
		// Otherwise they go straight to GridView.
		if ((this.dragView != null) && (this.dragPosition != -1))  {
			super.onTouchEvent(event);
			
			int win_x = (int) event.getX();
			int win_y = (int) event.getY();
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Raw coordinates are screen-based and match the floating window. getX/getY
					// are grid-based and are used for hit-testing.
					this.moveDragView(win_x, win_y, (int) event.getRawX(), (int) event.getRawY());

					if (!dragging) {
						updateDragPosition(win_x, win_y);
					}
					int tempPosition = pointToPosition(win_x, win_y);
					break;
				case MotionEvent.ACTION_DOWN:
					this.downX = ((int) event.getX());
					this.startX = ((int) event.getX());
					this.downY = ((int) event.getY());
					this.startY = ((int) event.getY());
					break;
				case MotionEvent.ACTION_CANCEL:
						// Cancel removes the floating view without recording a drop, while up also
						// records the drop. Both let parents intercept touches again.
						this.removeDragView();
						requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_UP:
						this.removeDragView();
						this.beginDrag(win_x, win_y);
						requestDisallowInterceptTouchEvent(false);

					break;
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setDragStartListener(MotionEvent event) {
		setOnItemLongClickListener(new DragStartListener(this, event));
	}
	
	private void beginDrag(int x, int y) {
		dropPosition = pointToPosition(x, y);
		// This cast requires a ChannelAdapter. notifyDataSetChanged redraws every cell with drag
		// mode on.
		ChannelAdapter channelAdapter = (ChannelAdapter) getAdapter();
		channelAdapter.setDragEnabled(true);
		channelAdapter.notifyDataSetChanged();
		// This writes to a static TextView on AnswerMainActivity, which must be set before any
		// drop.
		AnswerMainActivity.tabTextView.setText("(长按可选择排序)");
		AnswerMainActivity.tabTextView.setTextColor(getResources().getColor(R.color.android_white));
	}
	

    public void init(Context context){
    	// Every constructor calls this, turning the default 15 dp in animDistance into pixels.
    	this.vibrator = (Vibrator)context.getSystemService("vibrator");
    	this.animDistance = DateUtil2.dpToPx(context,this.animDistance);
    }
	
	private void moveDragView(int move_x, int move_y, int scr_x, int scr_y){

		if (this.dragView != null) {
			
			// The floating view is drawn at 60% opacity.
			this.dragParams.alpha = 0.6F;
			this.dragParams.x = (scr_x - offsetX);
			this.dragParams.y = (scr_y - offsetY);
			this.windowManager.updateViewLayout(this.dragView, this.dragParams);
		}
	}
	
	private void removeDragView(){
		if (this.dragView != null) {
			this.windowManager.removeView(this.dragView);
			this.dragView = null;
		}
	}
	
	public DragGrid(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void createDragView(Bitmap bitmap, int x, int y) {
		// Any previous floating view is removed first, so at most one exists.
		this.removeDragView();
		
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = x - offsetX;
		dragParams.y = y - offsetY;
		dragParams.width = (int) (scaleFactor * bitmap.getWidth());
		dragParams.height = (int) (scaleFactor * bitmap.getHeight());
		
		// The window is neither focusable nor touchable, so touches keep reaching the grid
		// underneath. Layout-in-screen lets x and y be screen coordinates.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		ImageView dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(dragImageView, dragParams);
		dragView = dragImageView;
	}
	
	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * This turns drag mode off on the adapter, which must also be a ChannelAdapter.
	 */
	final void stopAdapterDrag() {
		((ChannelAdapter) getAdapter()).setDragEnabled(false);
	}
	/**
	 * Relative-to-self values are fractions of the cell's own size, so 1.0 moves one cell width.
	 * Fill-after keeps the cell in its shifted place after the 300 ms run.
	 */
	public Animation createShiftAnimation(float shiftX, float shiftY) {

		TranslateAnimation sAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, shiftX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, shiftY);

		sAnimation.setFillAfter(true);
		sAnimation.setDuration(300);
		return sAnimation;
	
	}
	

	public void updateDragPosition(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		// Only positions above 0 pass. Slot 0 is never a drop target, and a finger outside every
		// cell (-1) shifts nothing.
		if (tempPosition > 0 && tempPosition != AdapterView.INVALID_POSITION) {
			if (tempPosition == dragPosition) return;
			dropPosition = tempPosition;
			if (dragPosition != targetPosition)
				dragPosition = targetPosition;
            
            int beyonds;
            if (dragPosition != targetPosition && dragPosition == dropPosition) {
                beyonds = 0;
            } else {
                // dragPosition now equals targetPosition, so beyonds is dropPosition -
                // targetPosition. For example, target 2 and drop 5 give 3 cells to shift: 3, 4 and
                // 5.
                beyonds = dropPosition - dragPosition;
            }
            int count = Math.abs(beyonds);
            if (count == 0) return;
            int posOld = dragPosition;
            int posNew = tempPosition;
            float x_value = 0.0F;
            float y_value = 0.0F;
            
            // The cell at posOld is hidden while the others slide, so its slot looks empty.
            if(posNew != posOld){
            	((ViewGroup) getChildAt(posOld)).setVisibility(View.INVISIBLE);

            	// x_value is one cell plus the gap, where animDistance is given as a fraction of
            	// itemWidth. With itemWidth 150 and a 15 px gap, 15/150 + 1 = 1.1. y_value uses a
            	// fixed 15 over itemHeight in the same way.
            	x_value = (float)animDistance/itemWidth + 1.0F;
            	y_value = 15.0F/itemHeight + 1.0F;
            	Log.d("x_vlaue", "x_vlaue = " + x_value);
            	for(int i=0; i< count; ++i){
            		float shiftX;
            		float shiftY;
            		if(beyonds > 0){ // 向后拖动，中间的项前移
            			animIndex = dragPosition + (i+1);
                        // Dragging forward, each cell moves one place left. A cell that starts a
                        // new row wraps to the end of the previous row: right three cells and up
                        // one row. From 2 to 5, cell 3 moves left, cell 4 wraps and cell 5 moves
                        // left.
                        if(dragPosition / 4 != animIndex / 4 && animIndex % 4 == 0){
                            shiftX = 3 * x_value;
                            shiftY = -y_value;
                        } else {
                            shiftX = -x_value;
                            shiftY = 0F;
                        }
            		} else {
            			animIndex = dragPosition - (i+1);
                        // Dragging back, cells move one place right. A cell in the last column of
                        // a different row than dragPosition wraps to the next row's start: left
                        // three cells and down one row. From 5 to 2, cell 4 moves right, cell 3
                        // wraps and cell 2 moves right.
                        if(dragPosition / 4 != animIndex / 4 ){
                            if((animIndex + 1) % 4 == 0){
                                shiftX = -3 * x_value;
                                shiftY = y_value;
                            } else {
                                shiftX = x_value;
                                shiftY = 0F;
                            }
                        } else {
                            shiftX = x_value;
                            shiftY = 0F;                        
                        }
            		}
            		// getChildAt indexes visible children, which match adapter positions here
            		// because the full-height measure lays out every cell from the first.
            		ViewGroup animViewGroup = ((ViewGroup) getChildAt(animIndex));
            		Animation animation = createShiftAnimation(shiftX, shiftY);
            		animViewGroup.startAnimation(animation);
                    // Only the drop cell's animation is recorded, by its toString() text, in the
                    // package-visible lastAnimation field.
                    if (animIndex == dropPosition) lastAnimation = animation.toString();
            		animation.setAnimationListener(new DragAnimationListener(this));
            		
            	}
            }
                     
		}
	}

	public DragGrid(Context context) {
		super(context);
		init(context);
	}
}
