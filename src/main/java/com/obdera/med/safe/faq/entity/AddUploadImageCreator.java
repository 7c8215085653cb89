/*
 * Rebuilds an AddUploadImage from a parcel by reading the URI with Uri's class loader and then the
 * path, matching the order in AddUploadImage.writeToParcel.
 */
package com.obdera.med.safe.faq.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

final class AddUploadImageCreator implements Parcelable.Creator<AddUploadImage> {
	@Override
	public AddUploadImage createFromParcel(Parcel in) {
		AddUploadImage object = new AddUploadImage();
		object.uri = (Uri) in.readValue(Uri.class.getClassLoader());
		object.path = in.readString();
		return object;
	}

	@Override
	public AddUploadImage[] newArray(int size) {
		return new AddUploadImage[size];
	}
}
