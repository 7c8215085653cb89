/*
 * Serializable group holding an index, a count, a title, content text and a list of ReplyTag
 * entries. The list starts empty, but setReplies replaces it with whatever is passed. count is
 * stored separately and is not derived from the list size.
 */
package com.obdera.med.safe.faq.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyGroup implements Serializable {
 private int index;
 private int count;
 private String title;
 private String content;
 private List<ReplyTag> replies=new ArrayList<ReplyTag>();
public int getCount() {
	return count;
}
public void setIndex(int index) {
	this.index = index;
}
public String getTitle() {
	return title;
}
public int getIndex() {
	return index;
}
public List<ReplyTag> getReplies() {
	return replies;
}
public void setCount(int count) {
	this.count = count;
}
public void setTitle(String title) {
	this.title=title;
}
public void setContent(String content) {
	this.content=content;
}

public String getContent() {
	return content;
}
public void setReplies(List<ReplyTag> replies){
	this.replies=replies;
}
}
