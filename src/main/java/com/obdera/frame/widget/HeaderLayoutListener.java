/*
 * Reads the header content's height after a global layout, when its size is known, and stores it
 * in the EListView's refreshThreshold.
 */
package com.obdera.frame.widget;

import android.view.ViewTreeObserver;

/**
 * Once the header is laid out, its content's height becomes the line past which a pull
 * refreshes.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EListView listView;

	HeaderLayoutListener(EListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.refreshThreshold = listView.headerContent.getHeight();
		// Removed after the first call, so the height is read once and not on every later layout
		// pass.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
