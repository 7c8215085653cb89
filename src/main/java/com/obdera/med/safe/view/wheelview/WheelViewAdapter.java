/*
 * Supplies the items of a wheel: how many there are, a view for each index that may reuse
 * convertView, and observer registration so the wheel can be told when the data changes.
 */
package com.obdera.med.safe.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView.
 */
public interface WheelViewAdapter {
	/** @return the number of items */
	public int getItemsCount();

	/**
	 * @param index the item's index, 0 to getItemsCount() - 1
	 * @param convertView a view to reuse, or null
	 * @return the view that shows the item
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
