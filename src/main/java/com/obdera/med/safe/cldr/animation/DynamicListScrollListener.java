/*
 * Follows the list's scroll position so that a drag in a DynamicListView keeps working while the
 * list scrolls under it. Each onScroll call records the first visible position and the visible
 * count and compares them with the previous call. During an active drag, a change refreshes the
 * dragged item's neighbours and lets the list check for a cell switch. Scroll state changes are
 * copied into the list. On reaching idle, the list either continues its drag scroll or finishes a
 * touch sequence that was waiting for scrolling to stop.
 */
package com.obdera.med.safe.cldr.animation;

import android.widget.AbsListView;

class DynamicListScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    private int lastFirstVisibleItem;
    final DynamicListView listView;
    private int lastVisibleItemCount;
    private int scrollState;
    private int visibleItemCount;

    DynamicListScrollListener(DynamicListView dynamicListView) {
        this.listView = dynamicListView;
        // -1 means no scroll has been seen yet; onScroll seeds these from its first call, so that
        // call is never reported as a change.
        this.lastFirstVisibleItem = -1;
        this.lastVisibleItemCount = -1;
    }

    private void onScrollIdle() {
        // With no laid-out items there is nothing to continue or finish.
        if (this.visibleItemCount <= 0) {
            return;
        }
        // 0 is AbsListView.SCROLL_STATE_IDLE; only an idle list resumes drag scrolling or ends the
        // waiting touch sequence.
        if (this.scrollState == 0) {
            if (this.listView.isDragging && this.listView.isDragScrolling) {
                this.listView.handleDragScroll();
            } else if (this.listView.isWaitingForScrollFinish) {
                this.listView.onTouchEventsEnded();
            }
        }
    }

    public void notifyFirstItemChanged() {
        if (this.firstVisibleItem != this.lastFirstVisibleItem && this.listView.isDragging && this.listView.draggedItemId != -1) {
            this.listView.updateNeighborViewsForId(this.listView.draggedItemId);
            this.listView.handleCellSwitch();
        }
    }

    public void notifyRangeChanged() {
        // Compares the index just past the last visible row: first 3 with 5 visible gives 8, the
        // same as first 2 with 6 visible, so no switch check runs.
        if (this.firstVisibleItem + this.visibleItemCount != this.lastFirstVisibleItem + this.lastVisibleItemCount && this.listView.isDragging && this.listView.draggedItemId != -1) {
            this.listView.updateNeighborViewsForId(this.listView.draggedItemId);
            this.listView.handleCellSwitch();
        }
    }

    public void onScroll(AbsListView absListView, int firstItem, int itemCount, int totalItemCount) {
        this.firstVisibleItem = firstItem;
        this.visibleItemCount = itemCount;
        this.lastFirstVisibleItem = this.lastFirstVisibleItem == -1 ? this.firstVisibleItem : this.lastFirstVisibleItem;
        this.lastVisibleItemCount = this.lastVisibleItemCount == -1 ? this.visibleItemCount : this.lastVisibleItemCount;
        notifyFirstItemChanged();
        notifyRangeChanged();
        // These are stored only after both checks, so each check compares against the previous
        // callback's values.
        this.lastFirstVisibleItem = this.firstVisibleItem;
        this.lastVisibleItemCount = this.visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView absListView, int state) {
        this.scrollState = state;
        this.listView.scrollState = state;
        onScrollIdle();
    }
}
