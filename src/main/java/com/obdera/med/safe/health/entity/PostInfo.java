/*
 * Mutable holder for one forum post as shown in a list. It keeps text fields, reply and view
 * counts, a status, floor, page index and sort order, and a list of image entries. Setters store
 * values exactly as given with no range or null checks, so any rules on these values must be kept
 * by the callers.
 */
package com.obdera.med.safe.health.entity;

import com.obdera.med.safe.faq.entity.ImgUrl;

import java.util.ArrayList;
import java.util.List;

public class PostInfo {
	

	/**
	 * Starts as an empty string, so getTitle returns non-null unless setTitle is given null.
	 */
	private String title = "";
	private String author;
	/**
	 * 回复数目
	 */
	private int replyCount;
	
	/**
	 * 浏览数目
	 */
	private int viewCount;
	
	/**
	 * 距现在多久
	 */
	private String date;
	
	
	
	/**
	 * 网址地址
	 */
	private String url;
	
	/**
	 * 简述
	 */
	private String summary;
	
	/**
	 * 消息的状态
	 */
	private int status;
	
	private int floor;

	/**
	 * 图片地址
	 */
	private List<ImgUrl> images = new ArrayList<ImgUrl>();
	
	/**
	 * 类型
	 */
	private int type = 0;
	
	private int pageIndex;
	
	private int sortOrder;
	

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}



	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		
	}
	
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}


	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}


	public String getUrl() {
		return url;
	}

	
	public int getViewCount() {
		return viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public List<ImgUrl> getImages() {
		return images;
	}

	/**
	 * Stores the passed list reference itself, so later changes to the caller's list are seen
	 * here, and a null argument replaces the default empty list.
	 */
	public void setImages(List<ImgUrl> images) {
		this.images = images;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}


	public int getFloor() {
		return floor;
	}

	public String getTitle() {
		return title;
	}





	public int getPageIndex() {
		return pageIndex;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	

}
