/*
 * Wraps a request for a new layout of the horizontal list in a Runnable.
 */
package com.obdera.med.safe.faq.view;

class LayoutRequestRunnable implements Runnable {

	final HorizontalListView listView;
	
	LayoutRequestRunnable(HorizontalListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		this.listView.requestLayout();
	}
	
}
