package com.obdera.med.safe.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.med.safe.faq.entity.ImgUrl;

/**
 * Rebuilds a TopicItem from a Parcel; reads must match the writer's order and types exactly, or
 * every later field shifts and gets the wrong value.
 */
final class TopicItemCreator implements Parcelable.Creator<TopicItem> {

	@Override
	public TopicItem createFromParcel(Parcel source) {
		TopicItem item = new TopicItem();
		item.setArticleId(source.readInt());
		item.setAuthor(source.readString());
		item.setContentType(source.readInt());
		item.setImgCount(source.readInt());
		item.setPhotoCount(source.readInt());
		item.setRemark(source.readString());
		item.setPublishTime(source.readString());
		item.setReward(source.readInt());
		item.setRewardType(source.readString());
		// Status is read twice, first as a String and then as an int; both reads must stay to keep
		// the parcel position aligned.
		item.setStatus(source.readString());
		item.setStatus(source.readInt());
		item.setTitle(source.readString());
		item.setTopicId(source.readInt());
		item.setForumId(source.readInt());
		item.setIP(source.readString());
		item.setDevice(source.readString());
		item.setIcon(source.readString());
		item.setReplyCount(source.readInt());
		item.setViewCount(source.readInt());
		item.setRect(source.readString());
		item.setTopicType(source.readString());
		// Image list is read with the ImgUrl class loader so its elements can be unparceled.
		item.setImgUrls(source.readArrayList(ImgUrl.class.getClassLoader()));
		item.setGrade(source.readInt());
		return item;
	}

	@Override
	public TopicItem[] newArray(int size) {
		return new TopicItem[size];
	}

}
