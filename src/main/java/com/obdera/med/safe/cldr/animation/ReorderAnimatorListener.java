/*
 * Guards the list while a reorder animation runs and resets the drag state when it ends. The list
 * is disabled at start. At the end the three tracked item ids go back to -1, the hidden row
 * becomes visible, the hover cell is dropped, and the list is re-enabled and redrawn. A registered
 * listener is then told the final position.
 */
package com.obdera.med.safe.cldr.animation;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import android.view.View;


class ReorderAnimatorListener extends AnimatorListenerAdapter {
    final DynamicListView listView;
    final View view;

    ReorderAnimatorListener(DynamicListView dynamicListView, View view) {
        this.listView = dynamicListView;
        this.view = view;
    }

    public void onAnimationStart(Animator animator) {
        this.listView.setEnabled(false);
    }

    public void onAnimationEnd(Animator animator) {
        this.listView.aboveItemId = -1;
        this.listView.draggedItemId = -1;
        this.listView.belowItemId = -1;
        this.view.setVisibility(View.VISIBLE);
        this.listView.hoverCell = null;
        this.listView.setEnabled(true);
        this.listView.invalidate();
        if (this.listView.onItemMovedListener != null) {
            // Header rows are subtracted: draggedPosition 4 with one header reports 3.
            this.listView.onItemMovedListener.onItemMoved(this.listView.draggedPosition - this.listView.getHeaderViewsCount());
        }
    }
}
