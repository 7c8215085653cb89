/*
 * Keeps the horizontal list in step with its adapter. A data change sets dataChanged under the
 * list's lock and schedules a redraw and layout. An invalidation resets the list first.
 */
package com.obdera.med.safe.faq.view;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {

	final HorizontalListView listView;
	
	HorizontalDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	
	@Override
	public void onChanged() {
		// Locks on the list view, the same monitor that onScroll uses when it moves nextX.
		synchronized (this.listView) {
			this.listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	
	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
	
}
