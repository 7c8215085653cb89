/*
 * Starts a drag when a grid item is long-pressed. It marks the tab as editing, records the pressed
 * position and grid metrics on the DragGrid, and snapshots the pressed child into a bitmap. The
 * floating drag view is built from that bitmap, and the real child is hidden. The DragGrid fields
 * set here are read by the grid's later touch and animation handling.
 */
package com.obdera.med.safe.faq.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;

class DragStartListener implements AdapterView.OnItemLongClickListener {
    final DragGrid dragGrid;

    final MotionEvent downEvent;

    DragStartListener(DragGrid grid, MotionEvent e) {
        dragGrid = grid;
        downEvent = e;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                   int position, long id) {
        // 设置tab tv的状态
        AnswerMainActivity.tabTextView.setText("(当前处于编辑状态)");

        AnswerMainActivity.tabTextView.setTextColor(dragGrid
                .getResources().getColor(R.color.c_5));
        // Coordinates come from the down event captured at construction, not from this callback.
        int x = (int) downEvent.getX();
        int y = (int) downEvent.getY();


        dragGrid.targetPosition = position;
        dragGrid.dragPosition = position;


        // Position 0 can't be dragged; returning false leaves the long press unconsumed.
        if (dragGrid.targetPosition < 1) {
            return false;
        }

        ViewGroup dragger = (ViewGroup) dragGrid.getChildAt(dragGrid.dragPosition
                - dragGrid.getFirstVisiblePosition());
        TextView nameView = (TextView) dragger
                .findViewById(R.id.grid_channel_name_tv);
        nameView.setSelected(true);
        nameView.setEnabled(false);
        nameView.setTextColor(dragGrid.getResources().getColor(R.color.c_5));


        dragGrid.itemHeight = dragger.getHeight();
        dragGrid.itemWidth = dragger.getWidth();
        dragGrid.itemCount = dragGrid.getCount();
        // The grid is laid out four per row, so rowCount rounds up. For example, 10 items leave
        // remainder 2 and give 10/4 + 1 = 3 rows, while 8 items give exactly 2 rows.
        int remainder = dragGrid.itemCount % 4;
        dragGrid.itemRemainder = remainder;
        if (remainder != 0) {
            dragGrid.rowCount = (dragGrid.itemCount / 4 + 1);
        } else {
            dragGrid.rowCount = (dragGrid.itemCount / 4);
        }
        if (dragGrid.dragPosition == AdapterView.INVALID_POSITION) {
            return false;
        }
        // offsetX/Y hold the touch point relative to the item's own corner, so the floating copy
        // stays under the finger at the same spot.
        dragGrid.offsetX = dragGrid.startX - dragger.getLeft();
        dragGrid.offsetY = dragGrid.startY - dragger.getTop();
        // Raw minus local coordinates gives the grid's offset on screen. For example, rawX 300
        // with local x 40 gives screenOffsetX 260.
        dragGrid.screenOffsetX = (int) (downEvent.getRawX() - x);
        dragGrid.screenOffsetY = (int) (downEvent.getRawY() - y);

        dragGrid.dragContainer = dragger;
        // Destroying the old cache first makes getDrawingCache render the item's current state,
        // with its selected text colour.
        dragger.destroyDrawingCache();
        dragger.setDrawingCacheEnabled(true);
        // A copy of the cache is made, so the drag view keeps its image even if the child's cache
        // is later rebuilt.
        Bitmap bm = Bitmap.createBitmap(dragger.getDrawingCache());

        dragGrid.createDragView(bm, (int) downEvent.getRawX(),
                (int) downEvent.getRawY());

        dragGrid.stopAdapterDrag();
        // The real child is hidden so only the floating copy is visible while dragging.
        dragger.setVisibility(View.INVISIBLE);

        dragGrid.dragging = false;
        // Stops parent views from intercepting the following move events for this drag.
        dragGrid.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
