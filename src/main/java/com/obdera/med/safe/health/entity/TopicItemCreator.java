/*
 * Rebuilds a TopicItem from a Parcel by reading its fields one after another in a fixed order.
 * Most values go through setters, while image, note and extra are set directly. Parcel values
 * carry no names, so this order must match exactly the order used when the item was written.
 * Adding or moving a read on one side only shifts every later value into the wrong field.
 */
package com.obdera.med.safe.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.med.safe.faq.entity.ImgUrl;

final class TopicItemCreator implements Parcelable.Creator<TopicItem> {

	@Override
	public TopicItem createFromParcel(Parcel source) {
		TopicItem item = new TopicItem();
		item.setTopicId(source.readInt());
		item.setTitle(source.readString());
		item.setRank(source.readInt());
		item.setCount(source.readInt());
		item.setTotal(source.readInt());
		item.setAuthor(source.readString());
		item.image = source.readString();
		item.setReplyCount(source.readInt());
		item.setLink(source.readString());
		item.setPublishTime(source.readString());
		item.setRating(source.readInt());
		item.setSummary(source.readString());
		item.setReadCount(source.readInt());
		item.setSequence(source.readInt());
		item.setExplanation(source.readString());
		item.setSubject(source.readString());
		item.setDescription(source.readString());
		item.setLevel(source.readInt());
		item.setStatus(source.readInt());
		item.note = source.readString();
		item.extra = source.readString();
		// The ImgUrl class loader lets the parcel rebuild the image entries held in the list.
		item.setImages(source.readArrayList(ImgUrl.class.getClassLoader()));
		item.setSort(source.readInt());
		return item;
	}

	@Override
	public TopicItem[] newArray(int size) {
		return new TopicItem[size];
	}

}
