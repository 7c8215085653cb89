/*
 * Parcelable model of one reply or post: floor, author, HTML content, time, title, network image
 * records, local upload images and profile counters. Equality and hashing use only type and time.
 * writeToParcel pairs with ReplyItemCreator, which reads the same fields in the same order.
 */
package com.obdera.med.safe.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyItem implements Parcelable {

	int floorNo;// 楼
	int type;
	int status = -1;// 回复或帖主的状态
	int level = 0;// 回复类型
	int flag;
	String name;// 回复者的名字
	String content;// 回复内容
	String time;// 回复时间
	String title;// 回复帖子的标题
	List<ImgUrl> imageUrls = new ArrayList<ImgUrl>();
	List<AddUploadImage> images = new ArrayList<AddUploadImage>();
	
	/**
	 * remark, signature and nickname start as empty strings, so their getters return "" rather
	 * than null unless set otherwise.
	 */
	String remark="";
	/**
	 * Text that ReplyAdapter shows before 楼; it is separate from the numeric floorNo.
	 */
	private String floor;

	String signature = "";// 用户主页签名
	String nickname="";
	int replyCount = 0;// 用户主页回复帖子数
	int likeCount;// 用户主页收藏数
	int rating;

	/**
	 * Equality compares type (the post id, or 300 for every reply draft) and time, so drafts of
	 * the same type stay apart. A non-ReplyItem argument or null is never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ReplyItem)) {
			return false;
		}
		ReplyItem item = (ReplyItem) obj;
		// TextUtils.equals treats two null times as equal, so two items of the same type with no
		// time match.
		if (item.getType() == type && TextUtils.equals(item.getTime(), time)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses type alone, which stays consistent with equals because equal items always share a
		// type; every item of one type gets the same hash.
		return type;
	}

	public int getLevel() {
		return level;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
	public String getNickname() {
		return nickname;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public int getFloorNo() {
		return floorNo;
	}

	public int getFlag() {
		return flag;
	}

	public String getTitle() {
		return title;
	}

	public String getSignature() {
		return signature;
	}

	public List<ImgUrl> getImageUrls() {
		return imageUrls;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the wire format that ReplyItemCreator reads back. Both lists go
		// through writeList, so each element is written with its Parcelable class.
		dest.writeInt(floorNo);
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeInt(level);
		dest.writeInt(flag);
		dest.writeString(name);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(title);
		dest.writeList(imageUrls);
		dest.writeList(images);
		dest.writeString(remark);
		dest.writeString(signature);
		dest.writeString(nickname);
		dest.writeInt(replyCount);
		dest.writeInt(likeCount);
		dest.writeInt(rating);
	}

	public int getStatus() {
		return status;
	}

	public int getRating() {
		return rating;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public String getRemark() {
		return remark;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTime() {
		return time;
	}

	public String getFloor() {
		return floor;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public List<AddUploadImage> getImages() {
		return images;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setImages(List<AddUploadImage> images) {
		this.images = images;
	}

	public void setImageUrls(List<ImgUrl> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public static final Parcelable.Creator<ReplyItem> CREATOR = new ReplyItemCreator();

	@Override
	public int describeContents() {
		return 0;
	}

}
