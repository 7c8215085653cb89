/*
 * Carries one reply record between Android components through a Parcel: writeToParcel writes
 * seventeen fields in a fixed order, and ReplyMyItemCreator reads them back in that same order
 * into a new instance.
 */
package com.obdera.med.safe.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyMyItem implements Parcelable {

	int replyId;//回复Id
	String userName;//用户姓名
	int userId;//用户Id
	int subjectId;//学科id
	int type;//回复的类型
	String content;//回复内容
	String date;//日期

	int createTime;//时间戳
	String title;//模块标题
	String url;//模块地址
	int level;//用户等级
	String avatarUrl;//用户头像地址
	int flag;//精华，置顶
	int status;//状态是否屏蔽


	public int getReplyId() {
		return replyId;
	}

	/**
	 * Not written to the parcel, so an item rebuilt by the creator starts with selected false.
	 */
	public boolean selected = false;

	/**
	 * Only replyId is compared, so two items with the same id but different content count as
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o==null)
			return false;
		ReplyMyItem item = (ReplyMyItem)o;
		if(this.replyId == item.getReplyId())
			return true;
		return false;
	}

	int downCount;//反对数
	int upCount;//支持数
	String remark;

	/**
	 * remark starts as an empty string, not null; flag 0 matches the int default.
	 */
	public ReplyMyItem() {
		flag = 0;
		remark = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(replyId);
		dest.writeString(userName);
		dest.writeInt(userId);
		dest.writeInt(subjectId);
		dest.writeInt(type);
		dest.writeString(content);
		dest.writeString(date);
		dest.writeInt(createTime);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeInt(level);
		dest.writeString(avatarUrl);
		dest.writeInt(flag);
		dest.writeInt(status);
		dest.writeInt(downCount);
		dest.writeInt(upCount);
		dest.writeString(remark);
	}

	public static final Creator<ReplyMyItem> CREATOR = new ReplyMyItemCreator();
}
