/*
 * Rebuilds a ReplyItem from a parcel in exactly the order ReplyItem.writeToParcel writes it. The
 * two must change together, since a parcel carries no field names.
 */
package com.obdera.med.safe.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyItemCreator implements Parcelable.Creator<ReplyItem> {
	@Override
	public ReplyItem createFromParcel(Parcel in) {
		ReplyItem object = new ReplyItem();
		object.floorNo = in.readInt();
		object.type = in.readInt();
		object.status = in.readInt();
		object.level = in.readInt();
		object.flag = in.readInt();
		object.name = in.readString();
		object.content = in.readString();
		object.time = in.readString();
		object.title = in.readString();
		// Lists come back as ArrayList through readArrayList, using the element class loaders
		// needed to recreate ImgUrl and AddUploadImage entries.
		object.imageUrls = in.readArrayList(ImgUrl.class.getClassLoader());
		object.images = in.readArrayList(AddUploadImage.class.getClassLoader());
		object.remark = in.readString();
		object.signature = in.readString();
		object.nickname = in.readString();
		object.replyCount = in.readInt();
		object.likeCount = in.readInt();
		object.rating = in.readInt();
		return object;
	}

	@Override
	public ReplyItem[] newArray(int size) {
		return new ReplyItem[size];
	}
}
