/*
 * Parcelable holder for one locally chosen image, with its URI and file path. writeToParcel writes
 * the URI and then the path, and AddUploadImageCreator reads them back in that order.
 */
package com.obdera.med.safe.faq.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AddUploadImage implements Parcelable {
	Uri uri; // 图片的URI
	String path;// 图片的路径

	public Uri getUri() {
		return uri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(uri);
		dest.writeString(path);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public static final Parcelable.Creator<AddUploadImage> CREATOR = new AddUploadImageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

}
