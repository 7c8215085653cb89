/*
 * Parcelable record of one image, holding a network URL, a local path and integer source, kind,
 * height and width. The adapters prefer url and fall back to localPath, and ImageUrlAdapter checks
 * for kind 1. Parceling writes url, source, kind, localPath, height and width, the order
 * ImgUrlCreator reads them.
 */
package com.obdera.med.safe.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgUrl implements Parcelable {

	String url;// 图片的网络地址
	int source;// 图片的来源
	int kind;// 图片的类型
	String localPath;// 图片的本地路径
	int height;
	int width;

	public String getLocalPath() {
		return localPath;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(source);
		dest.writeInt(kind);
		dest.writeString(localPath);
		dest.writeInt(height);
		dest.writeInt(width);
	}

	public int getKind() {
		return kind;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getSource() {
		return source;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public static final Parcelable.Creator<ImgUrl> CREATOR = new ImgUrlCreator();

	@Override
	public int describeContents() {
		return 0;
	}
}
