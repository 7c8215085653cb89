/*
 * Lets ParcelableCompat build PageExtra objects from a Parcel through its constructor, and
 * allocate typed arrays of the requested size.
 */
package com.obdera.med.safe.app.config;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class PageExtraCreator implements
        ParcelableCompatCreatorCallbacks<PageExtra> {
    @Override
    public PageExtra createFromParcel(Parcel in, ClassLoader loader) {
        return new PageExtra(in);
    }

    @Override
    public PageExtra[] newArray(int size) {
        return new PageExtra[size];
    }
}
