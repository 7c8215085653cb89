/*
 * Reads an ImgUrl back from a parcel field by field. Any change to the order in
 * ImgUrl.writeToParcel must be mirrored here, or later fields read shifted values.
 */
package com.obdera.med.safe.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ImgUrlCreator implements Parcelable.Creator<ImgUrl> {
	@Override
	public ImgUrl createFromParcel(Parcel in) {
		ImgUrl object = new ImgUrl();
		object.url = in.readString();
		object.source = in.readInt();
		object.kind = in.readInt();
		object.localPath = in.readString();
		object.height=in.readInt();
		object.width=in.readInt();
		return object;
	}

	@Override
	public ImgUrl[] newArray(int size) {
		return new ImgUrl[size];
	}
}
