/*
 * Plain serializable holder for one health item: a title, text content, an integer status and
 * record id, and an image URL with its width and height. Each value is read and written only
 * through its getter and setter, with no checks.
 */
package com.obdera.med.safe.health.entity;

import java.io.Serializable;

public class HealthInfo implements Serializable{

	private String title;
	private int status;
	private int recordId;
	private String imageUrl;
	private int width;
	private int height;

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Declared after the methods that use it, which Java allows. setContent and getContent share
	 * this field, and it stays null until setContent is called.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


}
