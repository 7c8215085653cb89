/*
 * A base WheelViewAdapter that keeps the registered DataSetObserver list, which is created on the
 * first registration.
 */
package com.obdera.med.safe.view.wheelview;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter
        implements WheelViewAdapter {
    private List<DataSetObserver> dataSetObservers;

    public void registerDataSetObserver(DataSetObserver observer) {
        if (this.dataSetObservers == null) {
            this.dataSetObservers = new LinkedList();
        }
        this.dataSetObservers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing. remove drops only the first matching
        // entry, so an observer registered twice stays once.
        if (this.dataSetObservers != null)
            this.dataSetObservers.remove(observer);
    }
}
