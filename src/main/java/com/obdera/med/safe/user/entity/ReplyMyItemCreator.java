/*
 * Rebuilds a ReplyMyItem from a Parcel by reading each field in the order writeToParcel wrote it,
 * and makes typed arrays for the Parcelable machinery.
 */
package com.obdera.med.safe.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyMyItemCreator implements Parcelable.Creator<ReplyMyItem> {
	@Override
	public ReplyMyItem createFromParcel(Parcel source) {
		// Starts from the no-argument constructor, then overwrites every parcelled field,
		// including flag and remark; selected keeps its default false.
		ReplyMyItem replyMyItem = new ReplyMyItem();
		replyMyItem.replyId = source.readInt();
		replyMyItem.userName = source.readString();
		replyMyItem.userId = source.readInt();
		replyMyItem.subjectId = source.readInt();
		replyMyItem.type = source.readInt();
		replyMyItem.content = source.readString();
		replyMyItem.date = source.readString();
		replyMyItem.createTime = source.readInt();
		replyMyItem.title = source.readString();
		replyMyItem.url = source.readString();
		replyMyItem.level = source.readInt();
		replyMyItem.avatarUrl = source.readString();
		replyMyItem.flag = source.readInt();
		replyMyItem.status = source.readInt();
		replyMyItem.downCount = source.readInt();
		replyMyItem.upCount = source.readInt();
		replyMyItem.remark = source.readString();

		return replyMyItem;
	}

	@Override
	public ReplyMyItem[] newArray(int size) {
		return new ReplyMyItem[size];
	}
}
