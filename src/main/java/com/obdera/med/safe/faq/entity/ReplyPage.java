/*
 * Holds a code, a message and a list of ReplyGroup entries. The list starts empty, but setGroups
 * may replace it with any list.
 */
package com.obdera.med.safe.faq.entity;

import java.util.ArrayList;
import java.util.List;

public class ReplyPage {
	private int code;
	private String message;
	private List<ReplyGroup> groups = new ArrayList<ReplyGroup>();
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<ReplyGroup> getGroups() {
		return groups;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setGroups(List<ReplyGroup> groups) {
		this.groups = groups;
	}
	
}
